/*
 * Pairs an oid string with an int dm that reads 0 when unset.
 */
package net.melvono.tugui.model;

public class ModelOrder extends ModelBase {
    public String oid;
    public int dm;
}
