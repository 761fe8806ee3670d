/*
 * Holds iscollect plus answer1 to answer4, all as strings.
 */
package net.melvono.tugui.model;

public class ModelPractiseQuestionOptionsDataAnswer extends ModelBase {
    public String iscollect;
    public String answer2;
    public String answer3;
    public String answer1;
    public String answer4;

}
