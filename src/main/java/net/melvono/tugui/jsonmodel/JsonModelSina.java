/*
 * Carries access_token and mid strings and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelSina extends ModelBase {
    public String access_token;
    public String mid;
}
