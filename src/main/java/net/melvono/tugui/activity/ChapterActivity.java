/*
 * Chapter practice screen. On start it fetches the courses the logged-in user has bought or
 * exchanged, picks the first course id and loads that course's chapter index into an expandable
 * list. Tapping the title opens a course popup; choosing a course changes cid and reloads the
 * chapters. The arrow image switches to course_down when the popup opens, and the doClick override
 * sets it back to course_up.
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
 * 章节练习
 */
public class ChapterActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.ll_zhangjie)
	private LinearLayout ll_zhangjie;
	@ViewInject(R.id.tv_zhangjie_title)
	private TextView tv_zhangjie_title;
	@ViewInject(R.id.expandableListView)
	private ExpandableListView lv_zhangjie;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	/**
	 * Replaced by a new adapter every time chapters load.
	 */
	ZhangJieExpandableAdapter adapter;
	/**
	 * Course list from the first request. The title tap does nothing while this is null or empty.
	 */
	private List<ModelExchangedCourse> popList;
	/**
	 * Id of the course whose chapters are shown: the first course at first, then the one picked in
	 * the popup.
	 */
	private String cid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_module_exam);
	}

	/**
	 * No listeners are set here; the title's click listener is added only after courses load, so
	 * early taps do nothing.
	 */
	@Override
	public void setListeners() {
		
	}

	@Override
	public void initViews() {
		// The arrow and the chapter header stay hidden until the course request answers.
		iv_left.setVisibility(View.INVISIBLE);
		initActionBar(null, getResources().getDrawable(R.drawable.finish), "章节练习", null, null, null);
		ll_zhangjie.setVisibility(View.GONE);
		// A null indicator removes the list's default expand/collapse icon.
		lv_zhangjie.setGroupIndicator(null);
		getPurchaseCourse();
	}
	
	/**
	 * 获取购买或兑换的课程
	 */
	private void getPurchaseCourse(){
		if(isLogin()){
			showProgress();
			UHTTP.doRequestExchangedCourse(getLoginInfo().id, new RequestListener() {
				
				@Override
				public void onSuccess(String response) {
					dismissProgress();
						// An empty response, a failed parse and an empty course list all show the
						// same "not purchased" toast.
						if(!isStringEmpty(response)){
							// The arrow becomes visible for any non-empty response, even when no
							// course follows.
							iv_left.setVisibility(View.VISIBLE);
							Log_d(response);
							ModelExchangedCourseInfo courseInfo = parse(response, ModelExchangedCourseInfo.class);
							if(courseInfo != null){
								popList = courseInfo.kc;
								if(popList != null && popList.size()>0){
									ll_zhangjie.setVisibility(View.VISIBLE);
									tv_zhangjie_title.setOnClickListener(ChapterActivity.this);
									// The first course is the default selection.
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
		}else{
			showToast(getResources().getString(R.string.login_alert));
		}
	}
	
	/**
	 * 获取当前课程的章节列表
	 */
	private void getStudyIndex(){
		// Each chapter load shows its own progress dialog, which the callback closes before
		// checking the response.
		showProgress();
		UHTTP.doRequestStudyIndex(cid, new RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				if(!isStringEmpty(response)){
					Log_d("章节练习:" + response);
					ModelZhangJie zhangjie = parse(response, ModelZhangJie.class);
					if(zhangjie != null){
						List<ModelZhangJieZJ> zj = zhangjie.zj;
						ModelZhangJieKM km = zhangjie.km;
						// A missing km keeps the previous title.
						if(km != null){
							tv_zhangjie_title.setText(km.catname);
						}
						// A null zj gets an empty list, so the previous course's chapters are
						// cleared instead of left on screen.
						if(zj != null){
							ll_zhangjie.setVisibility(View.VISIBLE);
							adapter = new ZhangJieExpandableAdapter(context, zj, "pt");
							lv_zhangjie.setAdapter(adapter);
						}else{
							ll_zhangjie.setVisibility(View.VISIBLE);
							List<ModelZhangJieZJ> emptyList = new ArrayList<ModelZhangJieZJ>();
							adapter = new ZhangJieExpandableAdapter(context, emptyList, "pt");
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
			if(popList != null && popList.size() > 0){
				// The down arrow shows while the popup is open.
				iv_left.setImageResource(R.drawable.course_down);
				showPop(tv_zhangjie_title, popList);
				// The listener is set again on each tap, after showPop.
				setOnPopItemClickListener(new OnPopItemClickListener() {
					
					@Override
					public <T> void popItemClick(T t) {
						if (t instanceof ModelExchangedCourse) {
							ModelExchangedCourse info = (ModelExchangedCourse) t;
							if(info != null){
								String catname = info.catname;
								String id = info.id;
								// An empty name keeps the old title. An empty id keeps cid and
								// skips the reload.
								if (!isStringEmpty(catname)) {
									tv_zhangjie_title.setText(catname);
								}
								if(!isStringEmpty(id)){
									cid = id;
									getStudyIndex();
								}
							}
						}
					}
				});
			}
			break;
		}
	}
	/**
	 * super.doClick() runs first, then the arrow goes back to course_up.
	 */
	@Override
	public void doClick() {
		super.doClick();
		iv_left.setImageResource(R.drawable.course_up);
	}
}
