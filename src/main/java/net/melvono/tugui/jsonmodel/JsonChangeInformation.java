/*
 * Holds mid, name, username and sex strings, each null until assigned.
 */
package net.melvono.tugui.jsonmodel;

public class JsonChangeInformation {
    public String mid;
    public String name;
    public String username;
    public String sex;
}
