/*
 * Holds image2, catname, teacher, title and id strings.
 */
package net.melvono.tugui.model;

public class ModelHomeIndexGKKList extends ModelBase {
    public String image2;
    public String catname;
    public String teacher;
    public String title;
    public String id;

}
