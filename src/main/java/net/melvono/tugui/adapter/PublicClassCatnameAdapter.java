/*
 * Shows one text row per ModelPCVideoList entry, its catname, over the list passed to the
 * constructor, with the position serving as both index and id.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.model.ModelPCVideoList;

/**
 * 公开课目录: the name of each lesson.
 */
public class PublicClassCatnameAdapter extends BaseAdapter {
	private Context context;
	private List<ModelPCVideoList> list;

	public PublicClassCatnameAdapter(Context context, List<ModelPCVideoList> list) {
		this.context = context;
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
		// A row is inflated only when none is given to recycle, and tv_title is looked up again on
		// every call because no holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_public_class_catname, null);
		}
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(list.get(position).catname);
		return convertView;
	}
}
