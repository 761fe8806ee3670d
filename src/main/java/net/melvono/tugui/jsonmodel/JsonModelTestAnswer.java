/*
 * Carries id, mid and jid strings and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelTestAnswer extends ModelBase {
    public String id;
    public String mid;
    public String jid;
}
