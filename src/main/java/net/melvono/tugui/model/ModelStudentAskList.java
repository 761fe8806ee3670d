/*
 * Holds isck, tid, questions, id, isshow, mid, type, answer and ip as strings, and time as a long
 * that reads 0 when unset.
 */
package net.melvono.tugui.model;

public class ModelStudentAskList extends ModelBase {
    public String isck;
    public String tid;
    public String questions;
    public String id;
    public long time;
    public String isshow;
    public String mid;
    public String type;
    public String answer;
    public String ip;
}
