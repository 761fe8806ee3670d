/*
 * Binds a phone number in two steps. getCode checks the number, starts a 60-second countdown on
 * the button and asks the server for an SMS code, keeping the cookie it returns. bindPhone then
 * sends the saved phone, the login id, the typed code and that cookie, and maps dm codes 1 to 5 to
 * messages. Code 5 opens a dialog that forces a new login. The countdown runs on a Handler whose
 * pending messages are removed in onDestroy.
 */
package net.melvono.tugui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import net.melvono.tugui.net.RequestCodeListener;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UDialog;
import net.melvono.tugui.util.UPrefrence;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.et_bind_phone)
	private EditText et_bind_phone;
	@ViewInject(R.id.et_identify_code)
	private EditText et_identify_code;
	@ViewInject(R.id.btn_get_identify_code)
	private Button btn_get_identify_code;
	@ViewInject(R.id.btn_bind_phone)
	private Button btn_bind_phone;
	/**
	 * Session cookie from the code request, which is sent back with the bind request. It stays
	 * null until a code response arrives.
	 */
	private String cookie;
	/**
	 * Captured when the code is requested; bindPhone sends this value, not whatever the phone
	 * field holds later.
	 */
	private String phone;
	/**
	 * Seconds left on the resend countdown.
	 */
	private int times = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_bind_phone);
	}

	@Override
	public void setListeners() {
		btn_bind_phone.setOnClickListener(this);
		btn_get_identify_code.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		initActionBar(null, getResources().getDrawable(R.drawable.finish), "绑定手机", null, null, null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_identify_code:
			getCode();
			break;
		case R.id.btn_bind_phone:
			bindPhone();
			break;
		}
	}
	/**
	 * 获取验证码
	 */
	private void getCode(){
		phone = et_bind_phone.getText().toString().trim();
		if(!isStringEmpty(phone)){
			if(isPhoneNumber(phone)){
				// The button is disabled at once, and the first tick comes one second later.
				btn_get_identify_code.setEnabled(false);
				handler.sendEmptyMessageDelayed(1, 1000);
				// The count is reset after the message is posted, which is fine because the
				// message is delayed by a second. Example: the first tick turns 60 into 59 and
				// shows "59".
				times = 60;
				UHTTP.doRequestGetPhoneCode(phone, new RequestCodeListener() {
					
					@Override
					public void onSuccess(String response,String cookie) {
						// The cookie is saved even if the response body is empty.
						BindPhoneActivity.this.cookie = cookie;
						if(!isStringEmpty(response)){
							Log_d("验证码获取成功:" + response);
						}
					}
				});
			}else{
				showToast("手机号格式有误");
			}
		}else{
			showToast("请输入手机号码");
		}
	}
	/**
	 * 绑定手机
	 */
	private void bindPhone(){
		String yzm = et_identify_code.getText().toString().trim();
		// Only login and a non-empty code are checked here; the saved phone is not checked again.
		if(isLogin()){
			if(!isStringEmpty(yzm)){
				showProgress("手机号绑定中...");
				UHTTP.doRequestBindPhone(phone, getLoginInfo().id, yzm, cookie, new RequestListener() {

					@Override
					public void onSuccess(String response) {
						dismissProgress();
						if(!isStringEmpty(response)){
							ModelBaseResponse state = parse(response, ModelBaseResponse.class);
							if(state != null){
								// Code 5 is the only success. Codes 4 and any unlisted code show
								// the same failure toast.
								switch (state.dm) {
								case 1:
									showToast("验证码不正确");
									break;
								case 2:
									showToast("请重新获取验证码");
									break;
								case 3:
									showToast("该手机号已经被绑定过");
									break;
								case 4:
									showToast("手机绑定失败");
									break;
								case 5:
									showToast("手机绑定成功");
									showDialog();
									break;
								default:
									showToast("手机绑定失败");
									break;
								}
							}
						}
					}
				});
				
			}else{
				showToast("请输入验证码");
			}
		}else{
			showToast(getResources().getString(R.string.login_alert));
		}
	}
	/**
	 * 验证码按钮倒计时,每秒刷新一次
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				// Each tick takes one second off and posts the next tick. Example: the 60th tick
				// turns 1 into 0 and shows "0". The 61st tick sees 0, resets the count, restores
				// the label and enables the button, about 61 seconds after the tap.
				if(times > 0){
					times --;
					btn_get_identify_code.setText(times + "");
					handler.sendEmptyMessageDelayed(1, 1000);
					// This keeps the button disabled on every tick, not only on the first one.
					btn_get_identify_code.setEnabled(false);
				}else{
					times = 60;
					btn_get_identify_code.setText("获取验证码");
					btn_get_identify_code.setEnabled(true);
				}
			}
		};
	};
	
	
	/**
	 * 成功绑定后提示dialog
	 */
	private void showDialog(){
		// Passing false with the button listener makes the dialog's only exit a new login, because
		// the stored login info is cleared and all activities are finished.
		UDialog.createDialog(this, "提示", "手机号绑定成功,请重新登录", false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jump(LoginActivity.class, null);
				UDialog.dismiss();
				UPrefrence.clearClass(ModelLoginInfo.class);
				TApplication.finishAllActivities();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown ends with the screen.
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * 监听back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same rule as the email screen: back is ignored while the success dialog is showing.
		if(keyCode == KeyEvent.KEYCODE_BACK && UDialog.isShow()){
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
