/*
 * Server reply read by USina: dm is a result code and member holds the user's login info.
 */
package net.melvono.tugui.model;

public class ModelWechat extends ModelBase{
	public int dm;
	public ModelLoginInfo member;
}
