/*
 * Holds danscore, duoscore, duoscorebq, panscore, examname and the ids as strings, beside an int
 * totalPages and a long addtime.
 */
package net.melvono.tugui.model;

public class ModelTestQuestionSJ extends ModelBase {
    public String danscore;
    public String kcid;
    public String id;
    public int totalPages;
    public String duoscorebq;
    public String panscore;
    public String kmid;
    public String examname;
    public String duoscore;
    public String kc;
    public String km;
    public long addtime;
}
