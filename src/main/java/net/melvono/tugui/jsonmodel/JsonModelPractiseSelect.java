/*
 * Carries an int p with zid, tid, mid, type and typelx strings.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelPractiseSelect {
    public int p;
    public String zid;
    public String tid;
    public String mid;
    public String type;
    public String typelx;
}
