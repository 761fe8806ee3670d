/*
 * Entry with a catname, string id and a list of ModelZJSon children; show starts false.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelZhangJieZJ extends ModelBase{
	public String catname;
	public String id;
	public List<ModelZJSon> son;
	public boolean show = false;
}
