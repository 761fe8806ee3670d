/*
 * Feeds a list widget one row per ModelPublicClassItem, reading straight from the list passed in
 * and using the position as both index and id. getView reuses CourseAdapter's ViewHolder, keeping
 * it in the row's tag, then fills the cover, title, teacher and description from the item at that
 * position.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.CourseAdapter.ViewHolder;
import net.melvono.tugui.model.ModelPublicClassItem;

/**
 * 公开课列表, in the same row layout as CourseAdapter; covers load through BitmapUtils.
 */
public class PublicClassAdapter extends BaseAdapter {
	private Context context;
	private BitmapUtils bitmapUtils;
	private List<ModelPublicClassItem> list;

	public PublicClassAdapter(Context context, BitmapUtils bitmapUtils,
			List<ModelPublicClassItem> list) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder made and kept as the tag only when there is no
		// recycled view; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_course, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModelPublicClassItem model = list.get(position);
		// The cover comes from the item's image2 through the shared BitmapUtils given to the
		// constructor; the three texts are set on every call, so a recycled row never keeps the
		// previous item's text.
		bitmapUtils.display(holder.iv_img, model.image2);
		holder.tv_title.setText(model.catname);
		holder.tv_teacher.setText(model.teacher);
		holder.tv_desc.setText(model.kcjs);
		return convertView;
	}
}
