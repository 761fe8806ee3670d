/*
 * Pairs a name string with a list of ModelHomeIndexListWDKCList items.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelHomeIndexListWDKC extends ModelBase {
    public String name;
    public List<ModelHomeIndexListWDKCList> list;

}
