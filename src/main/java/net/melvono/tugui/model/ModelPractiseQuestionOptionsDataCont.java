/*
 * Links a next object and a prve object, each holding a type and an id.
 */
package net.melvono.tugui.model;

public class ModelPractiseQuestionOptionsDataCont extends ModelBase {
    public ModelPractiseQuestionOptionsDataContNext next;
    public ModelPractiseQuestionOptionsDataContPrve prve;
}
