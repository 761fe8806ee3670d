/*
 * Wraps a list of ModelTestInfoSinle entries.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelTestInfo extends ModelBase {
    public List<ModelTestInfoSinle> list;
}
