/*
 * Holds the qbkc, shaixuan_kc and reselt lists of ModelMyCourseReslet plus a km list of
 * ModelMyCourseKM.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelMyCourse extends ModelBase {
    public List<ModelMyCourseReslet> qbkc;
    public List<ModelMyCourseKM> km;
    public List<ModelMyCourseReslet> shaixuan_kc;
    public List<ModelMyCourseReslet> reselt;
}
