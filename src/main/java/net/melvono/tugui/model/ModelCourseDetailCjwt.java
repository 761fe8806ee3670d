/*
 * Holds an int id with title1 and title2 strings.
 */
package net.melvono.tugui.model;

public class ModelCourseDetailCjwt extends ModelBase {
    public int id;
    public String title1;
    public String title2;
}
