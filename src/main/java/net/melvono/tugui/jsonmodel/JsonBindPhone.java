/*
 * Pairs a mid string with a yzm string, with no logic.
 */
package net.melvono.tugui.jsonmodel;

public class JsonBindPhone {
    public String mid;
    public String yzm;
}
