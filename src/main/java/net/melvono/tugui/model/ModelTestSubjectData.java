/*
 * Has every field of ModelPractiseQuestionOptionsData except cx; answer and cont use
 * ModelTestSubjectDataAnswer and ModelTestSubjectDataCont types.
 */
package net.melvono.tugui.model;

public class ModelTestSubjectData extends ModelBase {
    public String answer2;
    public String type;
    public String kcid;
    public String problem;
    public String countduo;
    public String answer1;
    public String kmid;
    public String clazz;
    public String id;
    public String jid;
    public String options2;
    public String options3;
    public String countzhdan;
    public String options4;
    public String options5;
    public String options1;
    public String countpan;
    public ModelTestSubjectDataAnswer answer;
    public String countdan;
    public String zid;
    public String answer3;
    public String analysis;
    public String answer4;
    /**
     * Stored as a String, zts must be parsed before numeric use, and empty or non-numeric text
     * makes Integer.parseInt throw.
     */
    public String zts;
    public ModelTestSubjectDataCont cont;
}
