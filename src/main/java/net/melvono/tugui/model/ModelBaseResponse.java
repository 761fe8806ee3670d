/*
 * Carries only an int dm, which reads 0 when never set.
 */
package net.melvono.tugui.model;

public class ModelBaseResponse extends ModelBase {
    public int dm;
}
