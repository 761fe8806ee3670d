/*
 * Holds image2, catname, teacher, id and title strings.
 */
package net.melvono.tugui.model;

public class ModelHomeIndexListWDKCList extends ModelBase {
    public String image2;
    public String catname;
    public String teacher;
    public String id;
    public String title;
}
