/*
 * Wraps a single url string and is Serializable through ModelBase.
 */
package net.melvono.tugui.model;

public class ModelEmailVerify extends ModelBase {
    public String url;
}
