/*
 * Holds mid, oldpassword, password and repassword strings; the class itself never compares them.
 */
package net.melvono.tugui.jsonmodel;

public class JsonChangePwd {
    public String mid;
    public String oldpassword;
    public String password;
    public String repassword;
}
