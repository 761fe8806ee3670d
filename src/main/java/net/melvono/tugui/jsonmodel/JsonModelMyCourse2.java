/*
 * Wraps one shaixuan_kc string, while ModelMyCourse types the same name as a list.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelMyCourse2 {
    public String shaixuan_kc;
}
