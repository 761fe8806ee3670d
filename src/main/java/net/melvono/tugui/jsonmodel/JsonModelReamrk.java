/*
 * Carries mid, tid and typelx with dan, duo, pan, zhdan and shoucang strings, each null until set.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelReamrk extends ModelBase {
    public String mid;
    public String tid;
    public String typelx;
    public String dan;
    public String duo;
    public String pan;
    public String zhdan;
    public String shoucang;

}
