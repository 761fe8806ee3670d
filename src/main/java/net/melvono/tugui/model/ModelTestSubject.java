/*
 * Pairs one ModelTestSubjectSJ with one ModelTestSubjectData object.
 */
package net.melvono.tugui.model;

public class ModelTestSubject extends ModelBase {
    public ModelTestSubjectSJ sj;
    public ModelTestSubjectData data;
}
