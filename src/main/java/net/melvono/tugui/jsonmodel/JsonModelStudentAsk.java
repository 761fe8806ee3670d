/*
 * Carries mid, tid, type and text_tw strings and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelStudentAsk extends ModelBase {
    public String mid;
    public String tid;
    public String type;
    public String text_tw;
}
