/*
 * Carries username, password and yzm strings as plain public fields.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelRegisterPhone {
    public String username;
    public String password;
    public String yzm;
}
