/*
 * Feeds an expandable list with chapters as groups and each chapter's son list as its children,
 * showing only catname text. Rows are inflated when no recycled view is given, and each bind looks
 * up its TextView again. Each lesson row gets a fresh click listener that reports the tap through
 * the caller's Handler, so the screen owning that Handler decides what a lesson tap does.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.model.ModelCourseDetailVideoList;
import net.melvono.tugui.model.ModelCourseDetailVideoListSon;

/**
 * 课程目录: chapters as groups, lessons as children. Tapping a lesson sends the handler a message with
 * what 3, the chapter in obj and the lesson's index in arg1.
 */
public class CourseCatnameAdapter extends BaseExpandableListAdapter {
	private Context context;
	private Handler handler;
	private List<ModelCourseDetailVideoList> list;

	public CourseCatnameAdapter(Context context, Handler handler,
			List<ModelCourseDetailVideoList> list) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A chapter whose son is null counts as having no lessons instead of failing on size().
		List<ModelCourseDetailVideoListSon> son = list.get(groupPosition).son;
		return son == null ? 0 : son.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No null check on son here: this relies on callers asking only for positions below
		// getChildrenCount, which is 0 when son is null.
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
		// Ids are plain positions, so false tells the list they may point elsewhere once the data
		// changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_course_detail_catname, null);
		}
		TextView tv_zhang = (TextView) convertView.findViewById(R.id.tv_zhang);
		tv_zhang.setText(list.get(groupPosition).catname);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_course_detail_catname_jie, null);
		}
		TextView tv_jie = (TextView) convertView.findViewById(R.id.tv_jie);
		tv_jie.setText(list.get(groupPosition).son.get(childPosition).catname);
		// The listener is replaced on every bind because rows are recycled. Without this, a reused
		// row would report the lesson it showed before. The final parameters let it capture this
		// bind's positions.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 3;
				// obj carries the whole chapter rather than the lesson, so the receiver picks the
				// lesson with son.get(arg1). For example, tapping the third lesson of the second
				// chapter sends list.get(1) with arg1 = 2.
				msg.obj = list.get(groupPosition);
				msg.arg1 = childPosition;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
