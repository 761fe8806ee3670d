/*
 * Holds upid, image2, kcjs, teacher, catname and id, all as strings.
 */
package net.melvono.tugui.model;

public class ModelMyCourseReslet extends ModelBase {
    public String upid;
    public String image2;
    public String kcjs;
    public String teacher;
    public String catname;
    public String id;
}
