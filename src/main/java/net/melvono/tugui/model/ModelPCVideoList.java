/*
 * Holds id, catname and videourl strings and, unlike ModelCourseDetailVideoList, has no child
 * list.
 */
package net.melvono.tugui.model;

public class ModelPCVideoList extends ModelBase {
    public String id;
    public String catname;
    public String videourl;
}
