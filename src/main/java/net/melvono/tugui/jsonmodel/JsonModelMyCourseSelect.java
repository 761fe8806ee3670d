/*
 * Carries cid and kmid strings together as plain public fields.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelMyCourseSelect {
    public String cid;
    public String kmid;
}
