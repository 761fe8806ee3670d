/*
 * Groups a cjwt list, a single km object and a kc list.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelCourseDetail extends ModelBase {
    public List<ModelCourseDetailCjwt> cjwt;
    public ModelCourseDetailKM km;
    public List<ModelCourseDetailKC> kc;
}
