/*
 * Holds an int count, a kcid string and a double price.
 */
package net.melvono.tugui.model;

public class ModelPriceSelectInfo extends ModelBase {
    public int count;
    public String kcid;
    public double price;
}
