/*
 * Wraps a list that reuses ModelHomeIndexListJS as its element type.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelTeacher extends ModelBase {
    public List<ModelHomeIndexListJS> list;
}
