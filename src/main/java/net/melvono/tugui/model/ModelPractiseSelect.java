/*
 * Pairs a list of ModelPractiseSelectQuestion with one ModelPractiseSelectKM.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelPractiseSelect extends ModelBase {
    public List<ModelPractiseSelectQuestion> list;
    public ModelPractiseSelectKM km;
}
