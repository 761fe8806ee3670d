/*
 * Wraps one mid string and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelPersonal extends ModelBase {
    public String mid;
}
