/*
 * Holds int id and istj with an examname string, and does not extend ModelBase.
 */
package net.melvono.tugui.model;

public class ModelTestPracticeSJ {
    public int id;
    public String examname;
    public int istj;
}
