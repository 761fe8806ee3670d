/*
 * Lists the courses the logged-in user has bought, and opens a course's video detail screen when
 * one is tapped. initViews sets the title bar and sends the request. A non-empty course list in
 * the response becomes the ListView adapter. An empty response, a failed parse, or an empty or
 * missing list all show the same "no courses" toast.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.PurchaseCourseAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelExchangedCourse;
import net.melvono.tugui.model.ModelExchangedCourseInfo;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;

/**
 * 已购课程目录
 * 
 */
public class PurchaseCourseActivity extends BaseActivity {

	@ViewInject(value = R.id.lv_purchase_course)
	private ListView listView_course;// 课程LV
	/**
	 * Stays null until a non-empty list arrives, so taps before that do nothing.
	 */
	private PurchaseCourseAdapter purchasecourseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_purchase_course);
	}

	@Override
	public void setListeners() {
		listView_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (purchasecourseAdapter != null) {
					// 界面跳转
					ModelExchangedCourse kc = (ModelExchangedCourse) purchasecourseAdapter.getItem(position);
					Intent intent = new Intent(context,CourseDetailVideoActivity.class);
					intent.putExtra("id", kc.id);
					intent.putExtra("name", kc.catname);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void initViews() {
		initActionBar(null,
				getResources().getDrawable(R.drawable.finish), "已购买课程", null, null,
				null);
		// 获取已购买的课程
		getPurchaseCourse();
	}

	/**
	 * 获取已购买课程
	 */
	private void getPurchaseCourse() {
		// A logged-out user only gets the login toast, and no request is sent.
		if (isLogin()) {
			showProgress();
			UHTTP.doRequestExchangedCourse(getLoginInfo().id,
					new RequestListener() {
						@Override
						public void onSuccess(String jsonString) {
							dismissProgress();
							if (!isStringEmpty(jsonString)) {
								Log_d(jsonString);
								ModelExchangedCourseInfo model = parse(
										jsonString,
										ModelExchangedCourseInfo.class);
								if (model != null) {
									List<ModelExchangedCourse> lists = model.kc;
									// Null and zero-length lists are handled alike, and the
									// adapter is left unset in both cases.
									if (lists != null && lists.size() > 0) {
										purchasecourseAdapter = new PurchaseCourseAdapter(
												context, lists);
										listView_course
												.setAdapter(purchasecourseAdapter);
									} else {
										showToast("您还没有购买任何课程");
									}
								} else {
									showToast("您还没有购买任何课程");
								}
							} else {
								showToast("您还没有购买任何课程");
							}

						}
					});
		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}
}
