/*
 * Shows the score summary of one mock exam: it takes the exam id jid from getData() or from an int
 * "jid" intent extra, submits it with the logged-in user's id, and fills the date, score and
 * answer counts from the reply. The restart button asks the server to repeat the exam and opens
 * TestPracticeDetailActivity, and the analysis button opens TestPracticeParseActivity with the
 * same jid. Leaving by the back key or the left button, and a successful restart, all post
 * "finish" on the default EventBus.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelSubmit;
import net.melvono.tugui.model.ModelSubmitResult;
import net.melvono.tugui.model.ModelTestInfo;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;

import org.simple.eventbus.EventBus;

public class ShowTestResultActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_score)
	private TextView tv_score;
	@ViewInject(R.id.tv_correct_count)
	private TextView tv_correct_count;
	@ViewInject(R.id.tv_error)
	private TextView tv_error;
	@ViewInject(R.id.tv_unAnswer)
	private TextView tv_unAnswer;
	@ViewInject(R.id.btn_show_parse)
	private TextView btn_show_parse;
	@ViewInject(R.id.rl_show_score)
	private RelativeLayout rl_show_score;
	@ViewInject(R.id.btn_restart)
	private TextView btn_restart;
	/**
	 * Exam id kept as a string; restart and the analysis screen both reuse the value set in
	 * initViews.
	 */
	private String jid;
	private float totalScore;
	private int corret_count;
	private int error_count;
	private int unAnswer_count;
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_test_result);
		initActionBar(null, getResources().getDrawable(R.drawable.finish),"模拟考试结果",null,null,null);
		
	}

	@Override
	public void setListeners() {
		btn_restart.setOnClickListener(this);
		btn_show_parse.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		// The getData() path runs only when there is no "jid" extra, so submit is not sent twice
		// when both sources are present.
		Object data = getData();
		if(data != null && !getIntent().hasExtra("jid")){
			jid = (String) data;  //jid相当于id
			submit();
			
		}
		Intent intent = getIntent();
		if(intent != null && intent.hasExtra("jid")){
			// An extra of 0, which is also the default when the value can't be read, becomes an
			// empty jid and no request is sent; for example 42 becomes "42".
			int tempId = intent.getIntExtra("jid", 0);
			jid = tempId == 0? "":tempId+"";
			if(!isStringEmpty(jid)){
				submit();
			}
		}
	}

	private void submit(){
		showProgress("加载中...");
		// The request needs the user id from getLoginInfo() and a non-empty jid; the progress
		// dialog is closed only in onSuccess.
		if(!isStringEmpty(jid)){
			UHTTP.doRequestSubmit(getLoginInfo().id, jid, new RequestListener() {
				
				@Override
				public void onSuccess(String result) {
					dismissProgress();
					if(!isStringEmpty(result)){
						ModelSubmit mSubmit = parse(result,ModelSubmit.class);
						if(mSubmit != null){
							ModelSubmitResult jieguo = mSubmit.jieguo;
							if(jieguo != null){
								totalScore = jieguo.zongfen;   //获得总成绩
								corret_count = jieguo.count_zds;  //获得对的题量
								error_count = jieguo.count_zcs;	  //获得错误题量
								unAnswer_count = jieguo.count_wzs;   //获得空题题量
								date = jieguo.count_time;
								
								// The date is written only when present, so the layout text stays
								// otherwise; the numbers are always written, the score as a float
								// such as 85.0.
								if(!isStringEmpty(date)){
									tv_date.setText(date);
								}
								tv_score.setText(totalScore+"");
								tv_correct_count.setText(corret_count+"");
								tv_error.setText(error_count+"");
								tv_unAnswer.setText(unAnswer_count+"");
								
							}
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_restart:
			restart();
			break;

		case R.id.btn_show_parse:
			// Stored ModelTestInfo is cleared before the analysis screen opens; if jid is null, no
			// screen is started.
			UPrefrence.clearClass(ModelTestInfo.class);  //清空原有存储的信息
			if(jid != null){
				Intent intent = new Intent(context,TestPracticeParseActivity.class);
				intent.putExtra("jid", jid);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void restart(){
		UHTTP.doRequestRepeat(getLoginInfo().id, jid, new RequestListener() {
			
			@Override
			public void onSuccess(String result) {
				if(!isStringEmpty(result)){
					Log_d("重做:"+result);
					UPrefrence.clearClass(ModelTestInfo.class);
					Intent intent = new Intent(context,TestPracticeDetailActivity.class);
					// jid is passed on as an int, the same form initViews reads from the "jid"
					// extra.
					intent.putExtra("jid", Integer.parseInt(jid));
					startActivity(intent);
					
					EventBus.getDefault().post("finish");//发送结束key事件，下一个界面监听到后结束
				}
			}
		});
	}
	
	@Override
	public void doLeftButtonClick(View v) {
		super.doLeftButtonClick(v);
		EventBus.getDefault().post("finish");//发送结束key事件，下一个界面监听到后结束
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){//监听返回键
			EventBus.getDefault().post("finish");//发送结束key事件，下一个界面监听到后结束
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
