/*
 * Shows a pull-to-refresh list of courses, filled from a ModelMyCourse read through UPrefrence
 * when one is stored, and otherwise fetched by UHTTP for the category id held in cid. initView
 * calls getCourse, which shows the stored copy or falls back to refresh. Pulling the list or
 * choosing a category in the popup also calls refresh. refresh stores each parsed response and
 * rebuilds the adapter. The km list feeds the popup opened from tv_all_course, and the id of the
 * entry picked there replaces cid before the refetch. Tapping a row opens CourseDetailActivity
 * with that row's upid.
 */
package net.melvono.tugui.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.CourseDetailActivity;
import net.melvono.tugui.adapter.CourseAdapter;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.base.OnPopItemClickListener;
import net.melvono.tugui.model.ModelMyCourse;
import net.melvono.tugui.model.ModelMyCourseKM;
import net.melvono.tugui.model.ModelMyCourseReslet;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;

public class CourseFragment extends BaseFragment implements OnClickListener {

	@ViewInject(R.id.pullToRefreshListView)
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Holds the reselt items of the latest response or stored copy. Only the stored-copy path in
	 * getCourse shows this list; refresh shows qbkc or shaixuan_kc instead.
	 */
	private List<ModelMyCourseReslet> reselts = new ArrayList<ModelMyCourseReslet>();
	/**
	 * Categories for the popup. Each time it is loaded with entries, an extra entry with id "4" is
	 * put at index 0.
	 */
	private List<ModelMyCourseKM> km;
	private CourseAdapter adapter;
	private List<ModelMyCourseReslet> shaixuan_kc;
	private List<ModelMyCourseReslet> qbkc;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.rl_all_course)
	private RelativeLayout rl_all_course;
	@ViewInject(R.id.tv_all_course)
	private TextView tv_all_course;

	/**
	 * Category id sent with every request. In refresh, "4" selects the qbkc list and any other
	 * value selects shaixuan_kc.
	 */
	private String cid = "4";

	public static CourseFragment getFragment() {
		return new CourseFragment();
	}

	@Override
	public void initView(View view) {
		setView(R.layout.fragment_course);
		iv_left.setVisibility(View.INVISIBLE);
		initActionBar(null, null, "VIP课程", null, null, null);
		listView = pullToRefreshListView.getRefreshableView();
		getCourse();
	}

	private void refresh() {
		showProgress();
		UHTTP.doRequestMyCourse(cid, new RequestListener() {

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				// Ends the pull animation whether or not the response can be used.
				pullToRefreshListView.onRefreshComplete();
				if (!isStringEmpty(response)) {
					iv_left.setVisibility(View.VISIBLE);
					Log_d(response);
					ModelMyCourse myCourse = parse(response, ModelMyCourse.class);
					if (myCourse != null) {
						// The parsed model goes to UPrefrence.putClass, the same store that
						// getCourse reads, so a later getCourse shows it without a request.
						UPrefrence.putClass(myCourse);
						if (myCourse.reselt != null) {
							reselts.clear();
							reselts.addAll(myCourse.reselt);
							km = myCourse.km;
							shaixuan_kc = myCourse.shaixuan_kc;
							qbkc = myCourse.qbkc;
							// If the list chosen here is null, adapter keeps its earlier value,
							// and that value is set on the list again.
							if (cid.equals("4")) {
								if (qbkc != null) {
									adapter = new CourseAdapter(context, qbkc,
											options);
								}
							} else {
								if (shaixuan_kc != null) {
									adapter = new CourseAdapter(context,
											shaixuan_kc, options);
								}
							}
							listView.setAdapter(adapter);
							if (km != null && km.size() > 0) {
								tv_all_course.setOnClickListener(CourseFragment.this);
								// Puts an entry labelled 全部课程 with id "4" first, so picking it in
								// the popup sets cid back to "4" and refresh shows qbkc again.
								ModelMyCourseKM itemAll = new ModelMyCourseKM();
								itemAll.id = "4";
								itemAll.catname = "全部课程";
								km.add(0, itemAll);
								tv_all_course.setVisibility(View.VISIBLE);
							} else {
								tv_all_course.setVisibility(View.GONE);
							}
						}
					}
				} else {
					// An empty response clears reselts and notifies the adapter. An adapter built
					// from reselts in getCourse empties. One built in refresh keeps its qbkc or
					// shaixuan_kc rows.
					reselts.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

	}

	private void getCourse() {
		// A stored copy skips the request entirely; refresh runs only when getClass returns null.
		ModelMyCourse myCourse = UPrefrence.getClass(ModelMyCourse.class);
		if (myCourse == null) {
			refresh();
		} else {
			iv_left.setVisibility(View.VISIBLE);
			reselts.clear();
			if (myCourse.reselt != null) {
				reselts.addAll(myCourse.reselt);
				km = myCourse.km;
				// The stored-copy path shows reselts, not qbkc or shaixuan_kc.
				adapter = new CourseAdapter(context, reselts, options);
				listView.setAdapter(adapter);
				if (km != null && km.size() > 0) {
					tv_all_course.setOnClickListener(CourseFragment.this);
					tv_all_course.setText("全部课程");
					ModelMyCourseKM itemAll = new ModelMyCourseKM();
					itemAll.id = "4";
					itemAll.catname = "全部课程";
					km.add(0, itemAll);
					tv_all_course.setVisibility(View.VISIBLE);
				} else {
					tv_all_course.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void setListeners() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list has a header row at position 0, so item positions are
				// one past their index in the shown adapter's list.
				jump(CourseDetailActivity.class,
						((ModelMyCourseReslet) adapter.getItem(position - 1)).upid);
			}
		});

		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_course:
			if (km != null && km.size() > 0) {
				iv_left.setImageResource(R.drawable.course_down);
				showPop(rl_all_course, km);
				// The popup listener is registered each time the popup opens. A picked category
				// sets the label and cid, then reloads with the new cid.
				setOnPopItemClickListener(new OnPopItemClickListener() {

					@Override
					public <T> void popItemClick(T t) {
						if (t instanceof ModelMyCourseKM) {
							ModelMyCourseKM kmItem = (ModelMyCourseKM) t;
							tv_all_course.setText(kmItem.catname);
							cid = kmItem.id;
							refresh();
						}
					}
				});
			}
			break;
		}
	}

	@Override
	public void doClick() {
		super.doClick();
		// Turns the arrow back to course_up after it was switched to course_down when the popup
		// opened.
		iv_left.setImageResource(R.drawable.course_up);
	}
}
