/*
 * Carries loginname and password strings as plain, mutable public fields.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelLogin {
    public String loginname;
    public String password;
}
