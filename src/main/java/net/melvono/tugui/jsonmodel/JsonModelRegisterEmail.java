/*
 * Carries username, email, password and verify strings as public fields.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelRegisterEmail {
    public String username;
    public String email;
    public String password;
    public String verify;
}
