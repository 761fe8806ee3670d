/*
 * Binds a list of ModelCourseDetailCjwt entries to question-and-answer rows, with title1 as the
 * question text and title2 as the answer text. Rows are inflated from layout_cjwt once and then
 * recycled through a ViewHolder stored as the view tag, so the four findViewById lookups run only
 * for new rows.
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
import net.melvono.tugui.model.ModelCourseDetailCjwt;

public class CjwtAdapter extends BaseAdapter {
	private Context context;
	private List<ModelCourseDetailCjwt> list;

	public CjwtAdapter(List<ModelCourseDetailCjwt> list, Context context) {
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
		// The item id is the position, so it is not tied to the entry and shifts when entries are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse; otherwise the tag set below already
		// holds the found views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_cjwt, null);
			holder = new ViewHolder();
			holder.tv_q_date = (TextView) convertView
					.findViewById(R.id.tv_q_date);
			holder.tv_a_date = (TextView) convertView
					.findViewById(R.id.tv_a_date);
			holder.tv_q_content = (TextView) convertView
					.findViewById(R.id.tv_q_content);
			holder.tv_a_content = (TextView) convertView
					.findViewById(R.id.tv_a_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModelCourseDetailCjwt model = list.get(position);
		if (model != null) {
			holder.tv_q_content.setText(model.title1);
			// Both date views get the same fixed literal rather than a value from the model.
			holder.tv_q_date.setText("2016-01-28");
			holder.tv_a_content.setText(model.title2);
			holder.tv_a_date.setText("2016-01-28");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_q_date;
		public TextView tv_a_date;
		public TextView tv_q_content;
		public TextView tv_a_content;
	}
}
