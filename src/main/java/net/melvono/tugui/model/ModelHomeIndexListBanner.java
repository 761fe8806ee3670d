/*
 * Wraps a single logo string and is Serializable through ModelBase.
 */
package net.melvono.tugui.model;

public class ModelHomeIndexListBanner extends ModelBase {
    public String logo;
}
