/*
 * Pairs two nested objects, prve and next, each carrying only a string id.
 */
package net.melvono.tugui.model;

public class ModelTestSubjectDataCont extends ModelBase{
	public ModelTestSubjectDataContPrve prve;
	public ModelTestSubjectDataContNext next;
}
