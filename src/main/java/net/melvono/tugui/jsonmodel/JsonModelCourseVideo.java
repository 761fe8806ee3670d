/*
 * Carries mid and id strings; extending ModelBase makes it Serializable.
 */
package net.melvono.tugui.jsonmodel;

import net.melvono.tugui.model.ModelBase;

public class JsonModelCourseVideo extends ModelBase {
    public String mid;
    public String id;
}
