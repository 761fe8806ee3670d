/*
 * Pairs a list of ModelTestQuestionList with one ModelTestQuestionSJ.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelTestQuestion extends ModelBase {
    public List<ModelTestQuestionList> list;
    public ModelTestQuestionSJ sj;
}
