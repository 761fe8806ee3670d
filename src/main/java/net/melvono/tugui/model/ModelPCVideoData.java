/*
 * Holds id, catname, image2 and teacher strings.
 */
package net.melvono.tugui.model;

public class ModelPCVideoData extends ModelBase {
    public String id;
    public String catname;
    public String image2;
    public String teacher;
}
