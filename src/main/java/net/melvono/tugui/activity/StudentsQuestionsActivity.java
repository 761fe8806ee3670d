/*
 * Loads the logged-in user's own questions with UHTTP.doRequestStudentAskPersonal and lists them
 * through StudentAsktAdapter; without a login it only shows the login alert.
 */
package net.melvono.tugui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.StudentAsktAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.model.ModelStudentAsk;
import net.melvono.tugui.model.ModelStudentAskList;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;

/**
 * 学员提问
 *
 */
public class StudentsQuestionsActivity extends BaseActivity {

	@ViewInject(R.id.lv_students_questions)
	private ListView lv_students_questions;
	private StudentAsktAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_students_questions);
		
	}

	@Override
	public void setListeners() {
		
	}

	@Override
	public void initViews() {
		initActionBar(null, getResources().getDrawable(R.drawable.finish),"学员提问", null, null, null);
		// Fetching starts from initViews, once the action bar has been set up.
		getStudentsQuestions();
	}
	
	/**
	 * 获取学员提问请求
	 */
	private void getStudentsQuestions(){
		// Login is checked first because the request needs the id from getLoginInfo().
		if(isLogin()){
			showProgress();
			ModelLoginInfo mInfo = getLoginInfo();
			String id = mInfo.id;
			
			UHTTP.doRequestStudentAskPersonal(id, new RequestListener() {
				@Override
				public void onSuccess(String result) {
					dismissProgress();
					if(!isStringEmpty(result)){
						ModelStudentAsk mStudentAsk = parse(result,ModelStudentAsk.class);
						if(mStudentAsk != null){
							List<ModelStudentAskList> list = mStudentAsk.list;
							// A null list, a failed parse and an empty reply all show the same
							// toast; a non-null but empty list still gets an adapter and shows no
							// toast.
							if(list != null){
								adapter = new StudentAsktAdapter(list, context);
								lv_students_questions.setAdapter(adapter);
							}else{
								showToast("您还没有提问");
							}
						}else{
							showToast("您还没有提问");
						}
					}else{
						showToast("您还没有提问");
					}
				}
			});
			
		}else{
			showToast(getResources().getString(R.string.login_alert));
		}
	}

}
