/*
 * Binds each teacher in the caller's list to a layout_teacher row: the photo from thumb is loaded
 * through BitmapUtils, and title, title1 and description are set as text. Rows are recycled
 * through a ViewHolder kept in the view's tag, so the child views are looked up once per inflated
 * row.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.model.ModelHomeIndexListJS;

/**
 * 名师: photo, name, position and description of each teacher.
 */
public class HomeTeacherAdapter extends BaseAdapter {
	private Context context;
	private BitmapUtils bitmapUtils;
	private List<ModelHomeIndexListJS> list;

	public HomeTeacherAdapter(Context context, BitmapUtils bitmapUtils,
			List<ModelHomeIndexListJS> list) {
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
		// Only a newly inflated row needs its four views looked up. A reused row already carries
		// its holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_teacher, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModelHomeIndexListJS model = list.get(position);
		// thumb is the image URL handed to BitmapUtils, which loads it into the row's photo view.
		bitmapUtils.display(holder.iv_head, model.thumb);
		// The model's title fills tv_name and title1 fills tv_title, so the view names and the
		// model field names do not line up one to one.
		holder.tv_name.setText(model.title);
		holder.tv_title.setText(model.title1);
		holder.tv_desc.setText(model.description);
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_head;
		public TextView tv_name;
		public TextView tv_title;
		public TextView tv_desc;
	}
}
