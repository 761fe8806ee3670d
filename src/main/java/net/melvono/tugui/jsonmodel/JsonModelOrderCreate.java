/*
 * Carries mid and kcid with numeric zj, tkfw and tkfwje; ModelPay types tkfw as a boolean instead.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelOrderCreate extends ModelBase {
    public String mid;
    public String kcid;
    public double zj;
    public int tkfw;
    public int tkfwje;
}
