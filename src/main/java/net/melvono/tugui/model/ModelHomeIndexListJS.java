/*
 * Holds thumb, jieshao, description, title1, id and title strings; ModelTeacher reuses it as its
 * list element.
 */
package net.melvono.tugui.model;

public class ModelHomeIndexListJS extends ModelBase {
    public String thumb;
    public String jieshao;
    public String description;
    public String title1;
    public String id;
    public String title;
}
