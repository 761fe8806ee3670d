/*
 * Pairs a name string with a list of ModelHomeIndexGKKList items.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelHomeIndexGKK extends ModelBase {
    public List<ModelHomeIndexGKKList> list;
    public String name;
}
