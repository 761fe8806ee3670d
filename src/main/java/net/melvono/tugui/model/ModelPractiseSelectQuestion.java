/*
 * Holds type, id, cx, a single answer and answer1 to answer4, all as strings.
 */
package net.melvono.tugui.model;

public class ModelPractiseSelectQuestion extends ModelBase {
    public String answer2;
    public String type;
    public String answer1;
    public String id;
    public String cx;
    public String answer;
    public String answer3;
    public String answer4;
}
