/*
 * Holds answer1 to answer4, iserror, iscollect, id, mid and zid as strings, with addtime as a long
 * that reads 0 when unset.
 */
package net.melvono.tugui.model;

public class ModelTestSubjectDataAnswer extends ModelBase {
    public String answer2;
    public String iserror;
    public String id;
    public String answer3;
    public String answer1;
    public String answer4;
    public String mid;
    public String zid;
    public long addtime;
    public String iscollect;
}
