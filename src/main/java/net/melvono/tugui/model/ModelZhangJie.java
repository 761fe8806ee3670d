/*
 * Groups one ModelZhangJieKM object with a list of ModelZhangJieZJ entries.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelZhangJie extends ModelBase{
	public ModelZhangJieKM km;
	public List<ModelZhangJieZJ> zj;

}
