/*
 * Holds id, upid and catname strings as plain public fields.
 */
package net.melvono.tugui.model;

public class ModelHomeIndexGirdSon extends ModelBase {
    public String id;
    public String upid;
    public String catname;
}
