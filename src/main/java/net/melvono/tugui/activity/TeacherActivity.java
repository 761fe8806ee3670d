/*
 * Fetches the teacher list with UHTTP.doRequestTeacher and shows it in the ListView through
 * HomeTeacherAdapter, which also gets the inherited bitmapUtils for loading images.
 */
package net.melvono.tugui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.HomeTeacherAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelHomeIndexListJS;
import net.melvono.tugui.model.ModelTeacher;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;

/**
 * 老师风采详细页
 *
 */
public class TeacherActivity extends BaseActivity {

	@ViewInject(R.id.listView)
	private ListView listView;
	private List<ModelHomeIndexListJS> list;
	private HomeTeacherAdapter teacherAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_teacher);
	}

	@Override
	public void setListeners() {

	}

	@Override
	public void initViews() {
		initActionBar(null, getResources().getDrawable(R.drawable.finish),"教师风采", null, null, null);
		initData();
		
	}
	
	/**
	 * 获取教师风采的数据
	 */
	private void initData(){
		showProgress();
		UHTTP.doRequestTeacher(new RequestListener() {
			
			@Override
			public void onSuccess(String result) {
				// The progress dialog is closed before parsing, so it goes away even when the
				// reply is empty or fails to parse.
				dismissProgress();
				if(!isStringEmpty(result)){
					ModelTeacher mTeacher = parse(result, ModelTeacher.class);
					// If the reply, the parsed model or its list is missing, no adapter is set and
					// no message appears, so the list stays blank.
					if(mTeacher != null){
						list = mTeacher.list;
						if(list != null){
							teacherAdapter = new HomeTeacherAdapter(TeacherActivity.this, bitmapUtils, list);
							listView.setAdapter(teacherAdapter);
						}
					}
				}
			}
		});
		
	}
}
