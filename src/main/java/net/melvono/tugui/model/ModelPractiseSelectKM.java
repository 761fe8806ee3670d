/*
 * Holds the twenty-six string fields of ModelPractiseQuestionOptionsKM, plus a tid string and an
 * int totalPages.
 */
package net.melvono.tugui.model;

public class ModelPractiseSelectKM extends ModelBase {
    public String image2;
    public String updatetime;
    public String catname;
    public String isshow;
    public String topid;
    public String type;
    public String addtime;
    public String upid;
    public String keywords;
    public String kcid;
    public String path;
    public String description;
    public String id;
    public String content;
    public String kc;
    public String km;
    public String catename;
    public String seotitle;
    public String modelid;
    public String videourl;
    public String tid;
    public String addadmin;
    public String teacher;
    public String jiage;
    public String image;
    public String sort;
    public String isfree;
    /**
     * totalPages is an int here but a String in ModelStudentAsk, and it reads 0 when never set.
     */
    public int totalPages;
}
