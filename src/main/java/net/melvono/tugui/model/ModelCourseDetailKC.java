/*
 * Holds catname, id and jiage strings with an int isCheck.
 */
package net.melvono.tugui.model;

public class ModelCourseDetailKC extends ModelBase {
    public String catname;
    public int isCheck;
    public String id;
    public String jiage;
}
