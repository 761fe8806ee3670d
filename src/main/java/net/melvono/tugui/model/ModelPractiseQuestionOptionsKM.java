/*
 * Holds twenty-six fields, all strings, so a caller must parse any value it uses as a number;
 * ModelPractiseSelectKM has each of these fields plus tid and totalPages.
 */
package net.melvono.tugui.model;

public class ModelPractiseQuestionOptionsKM extends ModelBase {
    public String image2;
    public String updatetime;
    public String isshow;
    public String topid;
    public String type;
    public String addtime;
    public String upid;
    public String teacher;
    public String keywords;
    public String kcid;
    public String path;
    public String description;
    public String catname;
    public String content;
    public String kc;
    public String km;
    public String catename;
    public String seotitle;
    public String modelid;
    public String id;
    public String videourl;
    public String addadmin;
    public String jiage;
    public String image;
    public String sort;
    /**
     * isfree is text rather than a boolean, so checks against it compare strings.
     */
    public String isfree;
}
