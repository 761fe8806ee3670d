/*
 * Holds problem, options1 to options5, answer1 to answer4, the count strings and ids, plus nested
 * answer and cont objects.
 */
package net.melvono.tugui.model;

public class ModelPractiseQuestionOptionsData extends ModelBase {
    public String answer2;
    public String type;
    public String kcid;
    public String problem;
    public String countduo;
    public String cx;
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
    /**
     * The nested object carries its own answer1 to answer4 and iscollect, separate from the flat
     * fields here that share those names.
     */
    public ModelPractiseQuestionOptionsDataAnswer answer;
    public String countdan;
    public String zid;
    public String answer3;
    public String analysis;
    public String answer4;
    /**
     * zts is an int here but a String in ModelTestSubjectData.
     */
    public int zts;
    public ModelPractiseQuestionOptionsDataCont cont;
}
