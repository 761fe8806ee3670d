/*
 * Wraps a single jieguo object of type ModelSubmitResult.
 */
package net.melvono.tugui.model;

public class ModelSubmit extends ModelBase {
    public ModelSubmitResult jieguo;
}
