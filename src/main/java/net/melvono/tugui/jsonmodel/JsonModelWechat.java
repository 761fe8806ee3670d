/*
 * Carries mid and openid strings and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelWechat extends ModelBase {
    public String mid;
    public String openid;
}
