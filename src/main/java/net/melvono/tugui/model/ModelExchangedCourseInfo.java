package net.melvono.tugui.model;

import java.util.List;

/**
 * Wraps a kc list of ModelExchangedCourse entries.
 */
public class ModelExchangedCourseInfo extends ModelBase {
    public List<ModelExchangedCourse> kc;
}
