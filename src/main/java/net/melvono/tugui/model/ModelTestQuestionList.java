/*
 * Holds answer, cx, id and type strings as public fields.
 */
package net.melvono.tugui.model;

public class ModelTestQuestionList extends ModelBase{
    public String answer;
    public String cx;
    public String id;
    public String type;
}
