/*
 * Nested object stored in ModelTestSubjectDataCont.prve, holding a single string id.
 */
package net.melvono.tugui.model;

public class ModelTestSubjectDataContPrve extends ModelBase{
	public String id;
}
