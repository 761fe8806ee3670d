/*
 * Carries mid and kcid strings as plain, mutable public fields.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelExamList {
    public String mid;
    public String kcid;
}
