/*
 * Maps 精品公开课 items to the shared home grid cell by returning image2, catname and teacher, in the
 * cover, name, teacher order that HomeGridAdapter.getView reads.
 */
package net.melvono.tugui.adapter;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import net.melvono.tugui.model.ModelHomeIndexGKKList;

/**
 * 精品公开课 grid on the home tab.
 */
public class HomeGridJingPinAdapter extends HomeGridAdapter<ModelHomeIndexGKKList> {

	public HomeGridJingPinAdapter(Context context,
			List<ModelHomeIndexGKKList> list, BitmapUtils bitmapUtils) {
		super(context, list, bitmapUtils);
	}

	@Override
	protected String[] fields(ModelHomeIndexGKKList item) {
		return new String[] { item.image2, item.catname, item.teacher };
	}
}
