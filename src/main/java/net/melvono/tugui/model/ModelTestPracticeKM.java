/*
 * Holds int id and upid with catname and upcatname strings, and does not extend ModelBase.
 */
package net.melvono.tugui.model;

public class ModelTestPracticeKM {
    public int id;
    public String catname;
    public int upid;
    public String upcatname;
}
