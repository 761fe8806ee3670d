/*
 * Holds the row logic for a grid cell with cover, name and teacher, for items of any type T.
 * Subclasses only map an item to its three strings through fields(), and getView binds them to a
 * recycled layout_home_grid cell. Recycling uses a ViewHolder stored in the view's tag, and cover
 * images are loaded through the caller's BitmapUtils.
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

/**
 * Home grid cell (cover, name, teacher), shared by the 精品公开课 and VIP grids, whose models have
 * the same fields in different classes. Subclasses give {image2, catname, teacher} of an item.
 */
public abstract class HomeGridAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;
	private BitmapUtils bitmapUtils;

	public HomeGridAdapter(Context context, List<T> list, BitmapUtils bitmapUtils) {
		this.context = context;
		this.list = list;
		this.bitmapUtils = bitmapUtils;
	}

	/**
	 * Must return at least three entries in the order cover URL, name, teacher. getView reads
	 * indexes 0, 1 and 2, and a shorter array throws.
	 */
	protected abstract String[] fields(T item);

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
		// Inflate and cache the three views only for a new cell. Reused cells already hold their
		// holder from this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_home_grid, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String[] f = fields(list.get(position));
		// BitmapUtils loads the URL in f[0] into the cell's image view.
		bitmapUtils.display(holder.iv_img, f[0]);
		holder.tv_title.setText(f[1]);
		holder.tv_teacher.setText(f[2]);
		return convertView;
	}

	static class ViewHolder {
		public ImageView iv_img;
		public TextView tv_title;
		public TextView tv_teacher;
	}
}
