/*
 * Holds catname, image2, kcxq, tkje, jssp and isservice strings beside an int id.
 */
package net.melvono.tugui.model;

public class ModelCourseDetailKM extends ModelBase {
    public String catname;
    public String image2;
    public String kcxq;
    public String tkje;
    public String jssp;
    public String isservice;
    public int id;
}
