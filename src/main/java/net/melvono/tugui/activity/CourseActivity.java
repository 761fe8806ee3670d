/*
 * Shows the courses of one category and lets the user switch category through a popup. initViews
 * reads the "id" and "name" extras into cid and the header text. getCourse then requests that
 * category, refills reselts and rebuilds the list adapter. The km list from the same response
 * feeds the popup, with a "全部" entry added first, and picking an entry sets cid and requests
 * again. Tapping a row opens CourseDetailActivity with that course's id.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.CourseAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.base.OnPopItemClickListener;
import net.melvono.tugui.model.ModelMyCourse;
import net.melvono.tugui.model.ModelMyCourseKM;
import net.melvono.tugui.model.ModelMyCourseReslet;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;

public class CourseActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.pullToRefreshListView)
	private PullToRefreshListView pullToRefreshListView;
	
	private ListView listView;
	
	private CourseAdapter adapter;
	
	/**
	 * Backing list of the adapter; each response clears and refills it in place rather than
	 * replacing it.
	 */
	private List<ModelMyCourseReslet> reselts = new ArrayList<ModelMyCourseReslet>();
	
	private List<ModelMyCourseKM> kms;
	
	@ViewInject(R.id.tv_all_course)
	private TextView tv_all_course;
	
	@ViewInject(R.id.rl_all_course)
	private RelativeLayout rl_all_course;
	
	/**
	 * Default category; initViews overwrites it with the "id" extra, and "4" is also the id given
	 * to the "全部" popup entry.
	 */
	private String cid = "4";
	
	private String  catname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.fragment_course);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void setListeners() {
		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from the clicked position, so the row at position 1 opens the
				// first entry of reselts.
				jump(CourseDetailActivity.class, reselts.get(position - 1).id);
			}
		});
	}

	@Override
	public void initViews() {
		initActionBar(null, getResources().getDrawable(R.drawable.finish), "课程", null, null, null);
		Intent intent = getIntent();
		if(intent != null) {
			cid = intent.getStringExtra("id");
			catname = intent.getStringExtra("name");
			// The header shows the passed name until a popup pick replaces it.
			tv_all_course.setText(catname);
			getCourse();
		}
	}

	/**
	 * 获取课程
	 */
	private void getCourse() {
		showProgress();
		UHTTP.doRequestMyCourse(cid,new RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				if(!isStringEmpty(response)) {
					Log_d(response);
					ModelMyCourse myCourse = parse(response, ModelMyCourse.class);
					if(myCourse != null) {
						// The header tap is wired only after a parsed response, so the popup is
						// never opened before kms has been read from a response.
						tv_all_course.setOnClickListener(CourseActivity.this);
						reselts.clear();
						if(myCourse.reselt != null) {
							reselts.addAll(myCourse.reselt);
						}
						// kms is replaced by each response, so the "全部" entry below is added once
						// to each new list.
						kms = myCourse.km ; 
						if(kms != null) {
							ModelMyCourseKM km = new ModelMyCourseKM();
							km.catname = "全部";
							km.id = "4";
							kms.add(0,km);
						}
						if(reselts != null) {
							// A new adapter is built on every response, even though reselts stays
							// the same list object.
							adapter = new CourseAdapter(context, reselts, options);
							listView.setAdapter(adapter);
						}
					} else {
						// When the body does not parse, the old rows are cleared and an existing
						// adapter is told to redraw, which leaves an empty list.
						reselts.clear();
						if(adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_course:
			// setCompoundDrawables needs explicit bounds; here they are the drawable's minimum
			// size, and the arrow points down while the popup is open.
			Drawable drawable= getResources().getDrawable(R.drawable.course_down);  
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
			tv_all_course.setCompoundDrawables(null, null, drawable, null);  
			showPop(rl_all_course, kms);
			setOnPopItemClickListener(new OnPopItemClickListener() {
				@Override
				public <T> void popItemClick(T t) {
					if(t instanceof ModelMyCourseKM) {
						ModelMyCourseKM km = (ModelMyCourseKM) t;
						tv_all_course.setText(km.catname);
						cid = km.id;
						getCourse();
					}
				}
			});
			break;

		default:
			break;
		}
	}
	
	@Override
	public void doClick() {
		super.doClick();
		Drawable drawable= getResources().getDrawable(R.drawable.course_up);  
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
		// Puts back the up arrow that onClick replaced with course_down.
		tv_all_course.setCompoundDrawables(null, null, drawable, null);
	}
}
