/*
 * Holds catname and id strings as plain public fields.
 */
package net.melvono.tugui.model;

public class ModelMyCourseKM extends ModelBase {
    public String catname;
    public String id;
}
