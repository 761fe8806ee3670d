/*
 * Carries mid and jid strings and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonSubmit extends ModelBase {
    public String mid;
    public String jid;
}
