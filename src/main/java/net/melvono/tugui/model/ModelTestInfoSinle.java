/*
 * Holds answer, id and type strings with a float score and a boolean isCorrect.
 */
package net.melvono.tugui.model;

public class ModelTestInfoSinle extends ModelBase {
    public String answer;
    public String id;
    public String type;
    public float score;
    public boolean isCorrect;
}
