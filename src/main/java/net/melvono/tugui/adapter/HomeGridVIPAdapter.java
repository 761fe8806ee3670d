/*
 * Maps VIP course items to the shared home grid cell by returning image2, catname and teacher, in
 * the cover, name, teacher order that HomeGridAdapter.getView reads.
 */
package net.melvono.tugui.adapter;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import net.melvono.tugui.model.ModelHomeIndexListWDKCList;

/**
 * VIP课程 grid on the home tab.
 */
public class HomeGridVIPAdapter extends HomeGridAdapter<ModelHomeIndexListWDKCList> {

	public HomeGridVIPAdapter(Context context,
			List<ModelHomeIndexListWDKCList> list, BitmapUtils bitmapUtils) {
		super(context, list, bitmapUtils);
	}

	@Override
	protected String[] fields(ModelHomeIndexListWDKCList item) {
		return new String[] { item.image2, item.catname, item.teacher };
	}
}
