/*
 * Lets the user pick one of their purchased courses and lists that course's mock exam papers.
 * getPurchaseCourse fetches the courses and, when there is at least one, shows the course
 * selector, selects the first course as cid and calls getTestPracticeList. Tapping the selector
 * opens a popup of the same courses, and each choice sets cid and reloads the papers. The left
 * arrow icon is switched to down when the popup opens and back to up in doClick.
 */
package net.melvono.tugui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.TestPracticeAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.base.OnPopItemClickListener;
import net.melvono.tugui.model.ModelExchangedCourse;
import net.melvono.tugui.model.ModelExchangedCourseInfo;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.model.ModelTestPractice;
import net.melvono.tugui.model.ModelTestPracticeSJ;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;

/**
 * 模拟考试页面
 */
public class TestPracticeActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_test_tractice)
	private TextView tv_test_tractice;
	@ViewInject(R.id.lv_test_tractice)
	private ListView lv_test_tractice;
	/**
	 * Purchased courses shown in the popup; set from the reply in getPurchaseCourse.
	 */
	private List<ModelExchangedCourse> popList;
	/**
	 * Id of the selected course: first the first purchased course, then whichever course is picked
	 * in the popup.
	 */
	private String cid;

	private TestPracticeAdapter testadapter;
	/**
	 * Papers shown in the list; this one instance is handed to every adapter and cleared on each
	 * reload.
	 */
	private List<ModelTestPracticeSJ> sj_title = new ArrayList<ModelTestPracticeSJ>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_test_practice);
		
	}

	@Override
	public void setListeners() {
		tv_test_tractice.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		initActionBar(null, getResources().getDrawable(R.drawable.finish),
				"模拟考试", null, null, null);
		// The selector stays hidden until at least one course arrives, so the popup can't open
		// without a list.
		tv_test_tractice.setVisibility(View.GONE);
		getPurchaseCourse();
	}

	/**
	 * 购买课程列表
	 */
	private void getPurchaseCourse() {
		if (isLogin()) {
			showProgress();
			ModelLoginInfo mInfo = getLoginInfo();
			String id = mInfo.id;
			UHTTP.doRequestExchangedCourse(id, new RequestListener() {
				@Override
				public void onSuccess(String result) {
					dismissProgress();
					if (!isStringEmpty(result)) {
						Log_d(result);
						ModelExchangedCourseInfo mInfo = parse(result,
								ModelExchangedCourseInfo.class);
						if (mInfo != null) {
							popList = mInfo.kc;
							if (popList != null) {
								if (popList.size() > 0) {
									tv_test_tractice.setVisibility(View.VISIBLE);
									tv_test_tractice.setOnClickListener(TestPracticeActivity.this);
									// The first course is chosen by default so exams load with no
									// user action; with two courses, the first one's papers are
									// shown.
									cid = popList.get(0).id;
									getTestPracticeList();
								} else {
									showToast("您尚未购买课程");
								}
							} else {
								showToast("您尚未购买课程");
							}
						} else {
							showToast("您尚未购买课程");
						}
					} else {
						showToast("您尚未购买课程");
					}
				}
			});
		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

	private void getTestPracticeList() {
		showProgress();
		// Clearing before the request means an empty or failed reply shows an empty list rather
		// than the previous course's papers, since every branch below rebuilds the adapter.
		sj_title.clear();
		UHTTP.doRequestExamList(getLoginInfo().id, cid, new RequestListener() {

			@Override
			public void onSuccess(String result) {
				dismissProgress();
				if (!isStringEmpty(result)) {
					Log_d(result);
					ModelTestPractice mTestPractice = parse(result,
							ModelTestPractice.class);
					if (mTestPractice != null) {
						List<ModelTestPracticeSJ> sj = mTestPractice.sj;
						if (sj != null) {
							sj_title.addAll(sj);
						}
						if (sj_title != null) {
							testadapter = new TestPracticeAdapter(context,
									sj_title);
							lv_test_tractice.setAdapter(testadapter);
						}
					} else {
						if (sj_title != null) {
							testadapter = new TestPracticeAdapter(context,
									sj_title);
							lv_test_tractice.setAdapter(testadapter);
						}
					}
				} else {
					if (sj_title != null) {
						testadapter = new TestPracticeAdapter(context,
								sj_title);
						lv_test_tractice.setAdapter(testadapter);
					}
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_test_tractice:
			iv_left.setImageResource(R.drawable.course_down);
			showPop(tv_test_tractice, popList);
			// The item listener is set again on each tap; a choice with a non-empty id reloads the
			// papers, and an empty catname leaves the label text unchanged.
			setOnPopItemClickListener(new OnPopItemClickListener() {

				@Override
				public <T> void popItemClick(T itemData) {
					if (itemData instanceof ModelExchangedCourse) {
						ModelExchangedCourse mInfo = (ModelExchangedCourse) itemData;
						if (mInfo != null) {
							String catname = mInfo.catname;
							String id = mInfo.id;
							if (!isStringEmpty(catname)) {
								tv_test_tractice.setText(catname);
							}
							if (!isStringEmpty(id)) {
								cid = id;
								getTestPracticeList();
							}
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Inherited hook; puts back the up arrow that onClick switched to down when the popup opened.
	 */
	@Override
	public void doClick() {
		super.doClick();
		iv_left.setImageResource(R.drawable.course_up);
	}
}
