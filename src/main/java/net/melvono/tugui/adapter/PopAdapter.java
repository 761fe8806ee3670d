/*
 * Shows a one-line text row per item of any type in layout_pop_item. A String item is shown as it
 * is. Any other item is read through reflection for a public catname field, and falls back to
 * String.valueOf when that read fails.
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
 * Popup list rows: a String shows itself, a model shows its public catname field.
 */
public class PopAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public PopAdapter(Context context, List<T> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_pop_item, null);
		}
		TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
		T item = list.get(position);
		String text;
		// A String is shown directly, so the reflective lookup runs only for model objects.
		if (item instanceof String) {
			text = (String) item;
		} else {
			try {
				// getField finds only public fields, including inherited ones. A missing field, or
				// a catname that is not a String, throws and drops to the fallback.
				text = (String) item.getClass().getField("catname").get(item);
			} catch (Exception e) {
				// Any failure shows the item's toString. A null item also lands here, because
				// getClass() throws, and it shows "null".
				text = String.valueOf(item);
			}
		}
		tv_text.setText(text);
		return convertView;
	}
}
