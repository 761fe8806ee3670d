/*
 * Holds id, catname, image2, ispay, upid and teacher, all as strings.
 */
package net.melvono.tugui.model;

public class ModelCourseDetailVideoData extends ModelBase {
    public String id;
    public String catname;
    public String image2;
    public String ispay;
    public String upid;
    public String teacher;

}
