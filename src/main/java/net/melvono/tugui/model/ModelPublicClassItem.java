/*
 * Holds image2, kcjs, catname, teacher and id strings.
 */
package net.melvono.tugui.model;

public class ModelPublicClassItem extends ModelBase {
    public String image2;
    public String kcjs;
    public String catname;
    public String teacher;
    public String id;
}
