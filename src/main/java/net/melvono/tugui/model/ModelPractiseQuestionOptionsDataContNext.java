/*
 * Holds type and id strings, the same shape as ModelPractiseQuestionOptionsDataContPrve.
 */
package net.melvono.tugui.model;

public class ModelPractiseQuestionOptionsDataContNext extends ModelBase {
    public String type;
    public String id;

}
