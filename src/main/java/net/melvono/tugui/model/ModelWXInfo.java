/*
 * Holds token response fields: access and refresh tokens, expiry, openid, scope and unionid, all
 * as strings.
 */
package net.melvono.tugui.model;

public class ModelWXInfo extends ModelBase{
	public String access_token;
	public String expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
	public String unionid;
}
