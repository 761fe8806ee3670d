/*
 * Feeds an expandable list with chapters as groups and their son sections as children, showing
 * catname text and an up or down arrow on each chapter. Each section row gets a click listener
 * that starts PractiseSubjectActivity directly. The type given at construction is forwarded
 * unchanged with every tap.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.PractiseSubjectActivity;
import net.melvono.tugui.model.ModelZJSon;
import net.melvono.tugui.model.ModelZhangJieZJ;

/**
 * 章节列表: chapters as groups, sections as children. Tapping a section opens
 * PractiseSubjectActivity with its id as "zid" and the practice type ("pt", "sc" or "ct") as "type".
 */
public class ZhangJieExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ModelZhangJieZJ> list;
	/**
	 * Practice type passed through as the "type" extra. The adapter never reads or checks it.
	 */
	private String type;

	public ZhangJieExpandableAdapter(Context context, List<ModelZhangJieZJ> list,
			String type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ModelZJSon> son = list.get(groupPosition).son;
		// A chapter whose son is null is shown with no sections instead of failing.
		return son == null ? 0 : son.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Reads son without a null check: this relies on positions staying below getChildrenCount,
		// which is 0 for a null son.
		return list.get(groupPosition).son.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_chapter_list, null);
		}
		TextView tv_zhang = (TextView) convertView.findViewById(R.id.tv_zhang);
		ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
		tv_zhang.setText(list.get(groupPosition).catname);
		// The arrow follows the expanded state given by the list on each bind: btn_up when open,
		// btn_down when closed.
		iv_right.setImageResource(isExpanded ? R.drawable.btn_up
				: R.drawable.btn_down);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_practise_zhangjie, null);
		}
		TextView tv_jie = (TextView) convertView.findViewById(R.id.tv_jie);
		// The section is final so the click listener below keeps the one bound here.
		final ModelZJSon son = list.get(groupPosition).son.get(childPosition);
		tv_jie.setText(son.catname);
		// The listener is set anew on every bind because rows are recycled. A reused row would
		// otherwise open the section it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PractiseSubjectActivity.class);
				// zid is the section's id, and type is the same value for every row of this
				// adapter.
				intent.putExtra("zid", son.id);
				intent.putExtra("type", type);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
