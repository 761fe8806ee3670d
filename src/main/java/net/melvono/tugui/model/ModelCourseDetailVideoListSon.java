/*
 * Holds id, catname, isfree and videourl, with isfree kept as a string.
 */
package net.melvono.tugui.model;

public class ModelCourseDetailVideoListSon extends ModelBase {
    public String id;
    public String catname;
    public String isfree;
    public String videourl;
}
