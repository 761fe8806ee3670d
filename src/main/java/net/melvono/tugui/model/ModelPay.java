/*
 * Holds a boolean tkfw, product_desc, product_name, a double product_price and kcid.
 */
package net.melvono.tugui.model;

public class ModelPay extends ModelBase {
    public boolean tkfw;
    public String product_desc;
    public String product_name;
    public double product_price;
    public String kcid;
}
