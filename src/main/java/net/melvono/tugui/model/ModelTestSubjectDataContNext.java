/*
 * Nested object stored in ModelTestSubjectDataCont.next, holding a single string id.
 */
package net.melvono.tugui.model;

public class ModelTestSubjectDataContNext extends ModelBase{
	public String id;
}
