/*
 * Pairs tel and yzm strings as plain public fields.
 */
package net.melvono.tugui.model;

public class ModelPhoneVerify extends ModelBase {
    public String tel;
    public String yzm;
}
