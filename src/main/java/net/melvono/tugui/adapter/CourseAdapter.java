/*
 * Binds each course in the caller's list to a layout_course row. The cover is loaded through the
 * Universal Image Loader singleton with the caller's display options, and name, teacher and kcjs
 * are set as text. Rows are recycled through a ViewHolder kept in the view's tag, so the four
 * findViewById lookups run once per inflated row rather than on every bind.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.model.ModelMyCourseReslet;

/**
 * 课程列表: cover, name, teacher and intro of each course. The list reference is kept, so the
 * caller's clear and refill show after notifyDataSetChanged.
 */
public class CourseAdapter extends BaseAdapter {
	private Context context;
	private List<ModelMyCourseReslet> list;
	private DisplayImageOptions options;

	public CourseAdapter(Context context, List<ModelMyCourseReslet> list,
			DisplayImageOptions options) {
		this.context = context;
		this.list = list;
		this.options = options;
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
		// The id is only the position and is not tied to any course field.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse: inflate one and store its holder as
		// the tag. A reused row already carries a holder set in this branch, so the cast in the
		// else branch holds.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_course, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModelMyCourseReslet model = list.get(position);
		ImageLoader.getInstance().displayImage(model.image2, holder.iv_img,
				options);
		holder.tv_title.setText(model.catname);
		holder.tv_teacher.setText(model.teacher);
		holder.tv_desc.setText(model.kcjs);
		return convertView;
	}

	/**
	 * Row views of layout_course, shared with PublicClassAdapter.
	 */
	static class ViewHolder {
		public ImageView iv_img;
		public TextView tv_title;
		public TextView tv_teacher;
		public TextView tv_desc;

		/**
		 * Looks up the four child views of a freshly inflated row once. Any layout used with this
		 * holder must contain all four ids.
		 */
		ViewHolder(View view) {
			iv_img = (ImageView) view.findViewById(R.id.iv_img);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
			tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		}
	}
}
