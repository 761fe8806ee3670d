package net.melvono.tugui.model;

/**
 * Holds isdqsj, oid, sumjdss, image2, catname, dqsj and id, all kept as strings.
 */
public class ModelExchangedCourse extends ModelBase {
    public String isdqsj;
    public String oid;
    public String sumjdss;
    public String image2;
    public String catname;
    public String dqsj;
    public String id;
}
