/*
 * Wraps a single kcid string as a public field.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelStudy {
    public String kcid;
}
