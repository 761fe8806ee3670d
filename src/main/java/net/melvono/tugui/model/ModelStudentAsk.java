/*
 * Pairs a list of ModelStudentAskList with a totalPages value kept as a string.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelStudentAsk extends ModelBase{
    public List<ModelStudentAskList> list;
    public String totalPages;
}
