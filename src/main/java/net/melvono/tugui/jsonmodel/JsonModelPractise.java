/*
 * Carries zid, mid, type and id strings as plain public fields.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelPractise {
    public String zid;
    public String mid;
    public String type;
    public String id;
}
