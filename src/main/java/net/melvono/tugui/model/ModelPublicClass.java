/*
 * Wraps a list of ModelPublicClassItem entries.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelPublicClass extends ModelBase {
    public List<ModelPublicClassItem> list;
}
