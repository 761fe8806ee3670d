/*
 * Wraps a single cid string, which stays null until a caller assigns it.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelMyCourse {
    public String cid;
}
