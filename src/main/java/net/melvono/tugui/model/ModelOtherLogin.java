/*
 * Wraps a single mid string and is Serializable through ModelBase.
 */
package net.melvono.tugui.model;

public class ModelOtherLogin extends ModelBase {
    public String mid;
}
