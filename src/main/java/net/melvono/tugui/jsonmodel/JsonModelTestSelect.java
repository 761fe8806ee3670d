/*
 * Carries jid, mid, tid and type strings with an int page that reads 0 when unset.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelTestSelect extends ModelBase {
    public String jid;
    public int page;
    public String mid;
    public String tid;
    public String type;
}
