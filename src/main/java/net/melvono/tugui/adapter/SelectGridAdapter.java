/*
 * Binds each question of the caller's list to a layout_select_grid cell. The cell's TextView gets
 * the text from number() and a background drawable from background(), both supplied by the
 * subclass per item. A cell is inflated only when no recycled view is given, and it is rebound on
 * every call.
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

/**
 * 选题 grid cell, shared by TestSelectAdapter and PractiseSelectAdapter: the question number cx on
 * a background that subclasses pick by the item's state.
 */
public abstract class SelectGridAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public SelectGridAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Text shown in the cell. Both subclasses return the question's cx.
	 */
	protected abstract String number(T item);

	/**
	 * Must return a drawable resource id, because getView passes it straight to
	 * setBackgroundResource.
	 */
	protected abstract int background(T item);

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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_select_grid, null);
		}
		TextView tv_gird_item = (TextView) convertView
				.findViewById(R.id.tv_gird_item);
		T item = list.get(position);
		tv_gird_item.setText(number(item));
		// The background is set again on every bind, so a reused cell never keeps the previous
		// question's state colour.
		tv_gird_item.setBackgroundResource(background(item));
		return convertView;
	}
}
