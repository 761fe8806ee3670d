/*
 * Lists the chapter exercises for the signed-in user's purchased courses. getPurchaseCourse
 * requests the purchased courses, keeps them in popList and takes the first one's id as cid.
 * getStudyIndex then loads that cid's chapters into an expandable list built with the "sc" mode.
 * Tapping the title opens a popup over popList, and a pick updates the title and cid and loads
 * again. The iv_left arrow stays hidden until a non-empty course response arrives, turns to
 * course_down when the popup opens and back to course_up in doClick.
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
 * 收藏练习页
 */

public class CollectionPracticeActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.ll_zhangjie)
	private LinearLayout ll_zhangjie;
	
	@ViewInject(R.id.tv_zhangjie_title)
	private TextView tv_zhangjie_title;
	
	@ViewInject(R.id.expandableListView)
	private ExpandableListView lv_zhangjie;
	
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	
	ZhangJieExpandableAdapter adapter;
	
	/**
	 * Purchased courses from the last parsed response; the title popup only opens while this holds
	 * at least one entry.
	 */
	private List<ModelExchangedCourse> popList;
	
	/**
	 * Course id whose chapters are shown; it is set from the first purchased course and then from
	 * each popup pick.
	 */
	private String cid;
	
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
		// Hidden until getPurchaseCourse receives a non-empty response.
		iv_left.setVisibility(View.INVISIBLE);
		initActionBar(null, getResources().getDrawable(R.drawable.finish), "收藏练习", null, null, null);
		// Stays gone until a purchased course list or a chapter response arrives.
		ll_zhangjie.setVisibility(View.GONE);
		lv_zhangjie.setGroupIndicator(null);
		
		getPurchaseCourse();
	}

	/**
	 * 已购课程查询
	 */
	private void getPurchaseCourse() {
		// Without a login no request is made and only the login alert is shown.
		if(isLogin()) {
			showProgress();
			UHTTP.doRequestExchangedCourse(getLoginInfo().id,new RequestListener() {
				@Override
				public void onSuccess(String response) {
					dismissProgress();
					if(!isStringEmpty(response)) {
						iv_left.setVisibility(View.VISIBLE);
						Log_d(response);
						ModelExchangedCourseInfo info = parse(response, ModelExchangedCourseInfo.class);
						if(info != null) {
							popList = info.kc;
							// An empty response, a body that does not parse and an empty course
							// list all end in the same "not purchased" toast.
							if(popList != null && popList.size() > 0) {
								ll_zhangjie.setVisibility(View.VISIBLE);
								tv_zhangjie_title.setOnClickListener(CollectionPracticeActivity.this);
								// The first purchased course is loaded by default; getStudyIndex
								// reads cid, so cid must be set before the call.
								cid = popList.get(0).id;
								getStudyIndex();
							} else {
								showToast("您尚未购买课程");
							}
						} else {
							showToast("您尚未购买课程");
						}
					}  else {
						showToast("您尚未购买课程");
					}
				}
			});
		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}
	
	/**
	 * 收藏练习,章节练习
	 */
	private void getStudyIndex() {
		showProgress();
		UHTTP.doRequestStudyIndex(cid,new RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				if(!isStringEmpty(response)) {
					Log_d("收藏练习:"+response);
					ModelZhangJie zhangjie = parse(response, ModelZhangJie.class);
					if(zhangjie != null) {
						
						List<ModelZhangJieZJ> zj = zhangjie.zj;
						
						ModelZhangJieKM km = zhangjie.km;
						
						// The title text comes only from km.catname; if km is missing, the title
						// keeps what it showed before.
						if(km != null) {
							tv_zhangjie_title.setText(km.catname);
						}
						
						if(zj != null) {
							ll_zhangjie.setVisibility(View.VISIBLE);
							adapter = new ZhangJieExpandableAdapter(context, zj,"sc");
							lv_zhangjie.setAdapter(adapter);
						}  else {
							ll_zhangjie.setVisibility(View.VISIBLE);
							List<ModelZhangJieZJ> models = new ArrayList<ModelZhangJieZJ>();
							adapter = new ZhangJieExpandableAdapter(context, models,"sc");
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
			// The item listener is registered again each time the popup opens.
			if(popList != null && popList.size() > 0) {
				iv_left.setImageResource(R.drawable.course_down);
				showPop(tv_zhangjie_title,popList);
				setOnPopItemClickListener(new OnPopItemClickListener() {
					@Override
					public <T> void popItemClick(T t) {
						if(t instanceof ModelExchangedCourse) {
							ModelExchangedCourse info  = (ModelExchangedCourse) t;
							if(info != null) {
								String catname = info.catname;
								String id = info.id;
								// A blank name keeps the old title and a blank id skips the
								// reload, so cid only changes to a non-empty value.
								if(!isStringEmpty(catname)) {
									tv_zhangjie_title.setText(catname);
								}
								if(!isStringEmpty(id)) {
									cid = id;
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
		// Restores the up arrow that onClick changed to course_down when the popup was opened.
		iv_left.setImageResource(R.drawable.course_up);
	}

}
