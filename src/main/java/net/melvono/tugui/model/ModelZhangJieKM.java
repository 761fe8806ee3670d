/*
 * Entry with an int id, catname, and upid and upcatname fields; its ids are ints, unlike the
 * string ids elsewhere.
 */
package net.melvono.tugui.model;

public class ModelZhangJieKM extends ModelBase{
	public String catname;
	public int id;
	public int upid;
	public String upcatname;
}
