/*
 * Pairs a mid string with an email string, with no logic.
 */
package net.melvono.tugui.jsonmodel;

public class JsonBindEmail {
    public String mid;
    public String email;
}
