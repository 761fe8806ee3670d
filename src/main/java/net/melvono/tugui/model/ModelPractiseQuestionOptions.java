/*
 * Pairs one ModelPractiseQuestionOptionsKM with one ModelPractiseQuestionOptionsData.
 */
package net.melvono.tugui.model;

public class ModelPractiseQuestionOptions extends ModelBase {
    public ModelPractiseQuestionOptionsKM km;
    public ModelPractiseQuestionOptionsData data;
}
