/*
 * Wraps a single tel string as a public field.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelPhone {
    public String tel;
}
