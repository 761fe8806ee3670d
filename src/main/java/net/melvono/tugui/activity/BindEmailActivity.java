/*
 * Binds an email address to the logged-in account. On a button tap, getBindEmail checks the input,
 * sends the login id and email through UHTTP, and maps the dm code in the response to a toast or
 * to the success dialog. The dialog's button sends the user back to login after clearing the
 * stored login info.
 */
package net.melvono.tugui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.application.TApplication;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UDialog;
import net.melvono.tugui.util.UPrefrence;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.et_bind_email)
	private EditText et_bind_email;
	@ViewInject(R.id.btn_bind_email)
	private Button btn_bind_email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_bind_email);
	}

	@Override
	public void setListeners() {
		btn_bind_email.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		initActionBar(null, getResources().getDrawable(R.drawable.finish), "绑定邮箱", null, null, null);
	}
	
	/**
	 * 绑定邮箱
	 */
	private void getBindEmail(){
		// Checks run in order: login, then non-empty input, then email format. Each failure shows
		// its own toast and sends no request.
		if(isLogin()){
			ModelLoginInfo loginInfo = getLoginInfo();
			String mid = loginInfo.id;
			String email = et_bind_email.getText().toString().trim();
			if(!isStringEmpty(email)){
				if(isEmail(email)){
					showProgress("邮箱绑定中...");
					UHTTP.doRequestBindEmail(mid, email, new RequestListener() {
						
						@Override
						public void onSuccess(String response) {
							// The progress dialog is closed before the response is checked, so an
							// empty response leaves no spinner and shows no message.
							dismissProgress();
							if(!isStringEmpty(response)){
								Log_d("绑定邮箱:"+response);
								ModelBaseResponse change = parse(response, ModelBaseResponse.class);
								// dm 1 means the email is already bound, and 2 or 4 open the
								// success dialog. Codes other than 1 to 4 show nothing.
								if(change.dm == 1){
									showToast("该邮箱已被绑定过");
								}else if(change.dm == 2 || change.dm == 4){
									showDialog();
								}else if(change.dm == 3){
									showToast("手机绑定失败");
								}
							}
						}
					});
				}else{
					showToast("邮箱格式有误");
				}
			}else{
				showToast("请输入邮箱");
			}
		}else{
			showToast(getResources().getString(R.string.login_alert));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_email:
			getBindEmail();
			break;
		}
	}
	
	/**
	 * 成功绑定后提示dialog
	 */
	private void showDialog(){
		UDialog.createDialog(this, "提示", "邮箱绑定成功,请登录所填邮箱激活后重新登录",false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The login screen is started before all activities are finished, and the stored
				// ModelLoginInfo is cleared so the next screen does not see the old session.
				jump(LoginActivity.class, null);
				UDialog.dismiss();
				UPrefrence.clearClass(ModelLoginInfo.class);
				TApplication.finishAllActivities();
			}
		});
	}
	/**
	 * 监听back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While UDialog reports an open dialog, the activity's own back handling is skipped, so
		// the user has to use the dialog button.
		if(keyCode == KeyEvent.KEYCODE_BACK && UDialog.isShow()){
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
