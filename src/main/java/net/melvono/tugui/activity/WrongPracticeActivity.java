/*
 * Lets the user browse the chapters of a purchased course for wrong-answer practice. initViews
 * asks for the user's purchased courses, and the first course's id is used to load its chapter
 * tree into an expandable list. Tapping the course title opens a popup of all purchased courses;
 * picking one swaps cid and reloads the chapters. The course picker stays hidden until at least
 * one course comes back.
 */
package net.melvono.tugui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.ZhangJieExpandableAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.base.OnPopItemClickListener;
import net.melvono.tugui.model.ModelExchangedCourse;
import net.melvono.tugui.model.ModelExchangedCourseInfo;
import net.melvono.tugui.model.ModelZhangJie;
import net.melvono.tugui.model.ModelZhangJieKM;
import net.melvono.tugui.model.ModelZhangJieZJ;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;

/**
 * 错误练习
 * 
 */
public class WrongPracticeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Arrow beside the course title. It is hidden at start and shown once the course request
	 * returns a non-empty response; onClick and doClick flip its image between down and up.
	 */
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.expandableListView)
	private ExpandableListView lv_zhangjie;

	@ViewInject(R.id.tv_zhangjie_title)
	private TextView tv_zhangjie_title;

	/**
	 * Purchased courses from the first request; they are the popup's entries, and entry 0 is
	 * loaded first.
	 */
	private List<ModelExchangedCourse> popList;

	@ViewInject(R.id.ll_zhangjie)
	private LinearLayout ll_zhangjie;

	private String cid;

	/**
	 * Rebuilt on every chapter load and always made with the "ct" mode string.
	 */
	ZhangJieExpandableAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_module_exam);
	}

	@Override
	public void setListeners() {

	}

	@Override
	public void initViews() {
		iv_left.setVisibility(View.INVISIBLE);
		initActionBar(null, getResources().getDrawable(R.drawable.finish),
				"错误练习", null, null, null);
		ll_zhangjie.setVisibility(View.GONE);
		lv_zhangjie.setGroupIndicator(null);
		getPurchaseCourse();
	}

	private void getPurchaseCourse() {
		if (isLogin()) {
			showProgress();
			UHTTP.doRequestExchangedCourse(getLoginInfo().id,
					new RequestListener() {

						@Override
						public void onSuccess(String response) {
							dismissProgress();
							if (!isStringEmpty(response)) {
								iv_left.setVisibility(View.VISIBLE);
								Log_d(response);
								ModelExchangedCourseInfo course = parse(
										response,
										ModelExchangedCourseInfo.class);
								if (course != null) {
									popList = course.kc;
									// An empty or missing course list, an unparseable reply and an
									// empty response all lead to the same not-purchased toast, and
									// no chapter request is made.
									if(null!=popList&&popList.size()>0){
										ll_zhangjie.setVisibility(View.VISIBLE);
										// The title's click listener is set only here, so the
										// popup cannot be opened before a non-empty course list
										// has arrived.
										tv_zhangjie_title.setOnClickListener(WrongPracticeActivity.this);
										cid = popList.get(0).id;
										getStudyIndex();
									}else{
										showToast("您尚未购买课程");
									}
								}else{
									showToast("您尚未购买课程");
								}
							}else{
								showToast("您尚未购买课程");
							}
						}
					});
		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

	/**
	 * 根据课程id获取章节数据
	 */
	private void getStudyIndex() {
		showProgress();
		// Depends on cid being set first, either from the first purchased course or from a popup
		// pick.
		UHTTP.doRequestStudyIndex(cid, new RequestListener() {

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				if (!isStringEmpty(response)) {
					Log_d("错误练习:"+response);
					ModelZhangJie zhangJie = parse(response,
							ModelZhangJie.class);
					if (null != zhangJie) {
						List<ModelZhangJieZJ> list = zhangJie.zj;
						ModelZhangJieKM km = zhangJie.km;
						if (km != null) {
							tv_zhangjie_title.setText(km.catname);
						}

						if (list != null) {
							ll_zhangjie.setVisibility(View.VISIBLE);
							adapter = new ZhangJieExpandableAdapter(context,
									list,"ct");
							lv_zhangjie.setAdapter(adapter);
						} else {
							// A reply without chapters still installs an empty adapter, which
							// clears the chapters of a previously chosen course.
							ll_zhangjie.setVisibility(View.VISIBLE);
							List<ModelZhangJieZJ> emptyList = new ArrayList<ModelZhangJieZJ>();
							adapter = new ZhangJieExpandableAdapter(context,
									emptyList,"ct");
							lv_zhangjie.setAdapter(adapter);
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zhangjie_title:
			if (null != popList && popList.size() > 0) {
				iv_left.setImageResource(R.drawable.course_down);
				showPop(tv_zhangjie_title, popList);
				// The popup listener is set again on each open; a pick updates the title only if
				// its name is non-empty and reloads chapters only if its id is non-empty.
				setOnPopItemClickListener(new OnPopItemClickListener() {

					@Override
					public <T> void popItemClick(T t) {
						if (t instanceof ModelExchangedCourse) {
							ModelExchangedCourse exchangedCourse = (ModelExchangedCourse) t;
							if (exchangedCourse != null) {
								String catname = exchangedCourse.catname;
								String courseId = exchangedCourse.id;
								if (!isStringEmpty(catname)) {
									tv_zhangjie_title.setText(catname);
								}
								if (!isStringEmpty(courseId)) {
									cid = courseId;
									getStudyIndex();
								}
							}
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void doClick() {
		super.doClick();
		iv_left.setImageResource(R.drawable.course_up);
	}
}
