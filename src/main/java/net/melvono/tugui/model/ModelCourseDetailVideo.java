/*
 * Pairs one data object with a list of ModelCourseDetailVideoList entries.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelCourseDetailVideo extends ModelBase {
    public ModelCourseDetailVideoData data;
    public List<ModelCourseDetailVideoList> lists;
}
