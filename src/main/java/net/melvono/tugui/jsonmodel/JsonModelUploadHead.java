/*
 * Carries mid and file strings and is Serializable through ModelBase.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelUploadHead extends ModelBase {
    public String mid;
    public String file;
}
