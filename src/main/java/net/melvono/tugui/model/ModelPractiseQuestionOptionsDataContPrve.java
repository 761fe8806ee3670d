/*
 * Holds type and id strings, the same shape as ModelPractiseQuestionOptionsDataContNext.
 */
package net.melvono.tugui.model;

public class ModelPractiseQuestionOptionsDataContPrve extends ModelBase {
    public String type;
    public String id;
}
