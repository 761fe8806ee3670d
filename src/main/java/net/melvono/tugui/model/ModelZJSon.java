/*
 * Entry with a string id and catname, used as the items of ModelZhangJieZJ.son.
 */
package net.melvono.tugui.model;

public class ModelZJSon extends ModelBase{
	public String catname;
	public String id;
}
