/*
 * Carries openid, access_token and mid strings and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelQQ extends ModelBase {
    public String openid;
    public String access_token;
    public String mid;
}
