/*
 * Pairs one ModelTestPracticeKM object with an sj list of ModelTestPracticeSJ entries.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelTestPractice extends ModelBase {
    public ModelTestPracticeKM km;
    public List<ModelTestPracticeSJ> sj;
}
