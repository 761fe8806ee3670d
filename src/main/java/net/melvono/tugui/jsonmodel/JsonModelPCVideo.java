/*
 * Wraps one id string and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelPCVideo extends ModelBase {
    public String id;
}
