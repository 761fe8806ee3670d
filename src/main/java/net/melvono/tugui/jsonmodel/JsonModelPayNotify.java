/*
 * Carries oid and payid strings and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelPayNotify extends ModelBase {
    public String oid;
    public String payid;
}
