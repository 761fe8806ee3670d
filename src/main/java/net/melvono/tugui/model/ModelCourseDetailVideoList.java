/*
 * Holds id and catname plus a son list of ModelCourseDetailVideoListSon items.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelCourseDetailVideoList extends ModelBase {
    public String id;
    public String catname;
    public List<ModelCourseDetailVideoListSon> son;
}
