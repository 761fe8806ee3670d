/*
 * Lets a user register with a phone number, an SMS code, a user name and a password. Tapping the
 * code button checks the number and requests a code. The cookie returned with that reply is stored
 * in uCookie, and a countdown on the button starts through the handler. Registration checks the
 * fields in turn and sends them together with uCookie, which stays null until a code request has
 * succeeded. The dm value in the reply picks the toast, and onDestroy clears any pending countdown
 * messages.
 */
package net.melvono.tugui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelPhoneVerify;
import net.melvono.tugui.net.RequestCodeListener;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;

/**
 * 手机注册
 * @ClassName: RegisterPhoneFragment
 */
public class RegisterPhoneFragment extends BaseFragment implements
		View.OnClickListener {
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_identify_code)
	private EditText et_identify_code;
	@ViewInject(R.id.et_user)
	private EditText et_userName;
	@ViewInject(R.id.et_pass)
	private EditText et_pass;
	@ViewInject(R.id.btn_get_identify_code)
	private Button btn_getIdentifyCode;
	@ViewInject(R.id.btn_register)
	private Button btn_register;
	@ViewInject(R.id.ll_screen)
	private LinearLayout ll_screen;
	/**
	 * Cookie from the most recent successful code request; it is sent with the registration.
	 */
	private String uCookie;

	public static RegisterPhoneFragment getFragment() {
		return new RegisterPhoneFragment();
	}

	public RegisterPhoneFragment() {

	}

	@Override
	public void initView(View view) {
		setView(R.layout.layout_register_phone);
		dismissActionBar();
	}

	@Override
	public void setListeners() {
		btn_getIdentifyCode.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_identify_code:
			// 获取验证码
			getIdentifyCode();
			break;
		case R.id.btn_register:
			// 手机号注册
			register();
			break;
		default:
			break;
		}
	}

	private void register() {
		String phone = et_phone.getText().toString().trim();
		String identify_code = et_identify_code.getText().toString().trim();
		String userName = et_userName.getText().toString().trim();
		String pass = et_pass.getText().toString().trim();
		// The checks run in order: phone, code, user name, password, then password length. Only
		// the first failing one shows a toast, and no request is sent until all of them pass.
		if (isStringEmpty(phone)) {
			showToast("请输入手机号");
		} else {
			if (isStringEmpty(identify_code)) {
				showToast("请输入验证码");
			} else {
				if (isStringEmpty(userName)) {
					showToast("请输入用户名");
				} else {
					if (isStringEmpty(pass)) {
						showToast("请输入密码");
					} else {
						if (pass.length() < 6) {
							showToast("密码不足6位");
						} else {
							showProgress();
							UHTTP.doRequestRegisterPhone(et_phone.getText()
									.toString().trim(), et_identify_code
									.getText().toString().trim(), et_userName
									.getText().toString().trim(), et_pass
									.getText().toString().trim(), uCookie,
									new RequestListener() {

										@Override
										public void onSuccess(String response) {
											dismissProgress();
											if (!isStringEmpty(response)) {
												ModelBaseResponse modelBaseResponse = parse(
														response,
														ModelBaseResponse.class);
												if (modelBaseResponse != null) {
													// dm 4 is the only success and closes the host
													// activity. Values other than 1 to 4 show nothing.
													switch (modelBaseResponse.dm) {
													case 1:
														showToast("验证码不正确");
														break;
													case 2:
														showToast("该手机号已经注册");
														break;
													case 3:
														showToast("该用户名已存在");
														break;
													case 4:
														showToast("注册成功");
														getActivity().finish();
														break;

													default:
														break;
													}
												}
											}

										}
									});
						}

					}

				}

			}

		}
	}

	/**
	 * Seconds left before the code button can be used again; reset to 60 before each new code
	 * request.
	 */
	private int count_time = 60;
	/**
	 * Each what == 0 message takes one off count_time, shows it and schedules the next message a
	 * second later. Starting from 60, the button reads 59 down to 0, and one second after showing
	 * 0 it is re-enabled and relabelled instead of scheduling again.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (count_time > 0) {
					count_time = count_time - 1;
					handler.sendEmptyMessageDelayed(0, 1000);
					btn_getIdentifyCode.setText(count_time + "");
				} else {
					btn_getIdentifyCode.setEnabled(true);
					btn_getIdentifyCode.setText("获取验证码");
				}

			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown ends with the screen.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Only a non-empty number that passes isPhoneNumber triggers the request and the countdown.
	 */
	private void getIdentifyCode() {
		final String phoneNumber = et_phone.getText().toString().trim();
		if (isStringEmpty(phoneNumber)) {
			showToast("请输入手机号");
		} else {
			if (isPhoneNumber(phoneNumber)) {
				Log_d("手机号格式正确");
				UHTTP.doRequestGetPhoneCode(phoneNumber,
						new RequestCodeListener() {

							@Override
							public void onSuccess(String response, String cookie) {
								Log_d("请求成功:" + response + ",cookie:" + cookie);
								// The cookie is kept whatever the body says, including an error
								// reply.
								uCookie = cookie;
								// Text before the first "{" is dropped so that only the JSON
								// object is parsed; a reply without one is not parsed.
								if (!response.startsWith("error code") && response.contains("{")) {
									int start = response.indexOf("{");
									int end = response.length();
									String json = response.substring(start, end);
									Gson gson = new Gson();
									ModelPhoneVerify modelPhoneVerify = gson
											.fromJson(json,
													ModelPhoneVerify.class);
								}
							}
						});
				// The countdown starts as soon as the request is sent, not when it succeeds. The
				// disabled button blocks repeat requests until count_time reaches 0.
				count_time = 60;
				btn_getIdentifyCode.setEnabled(false);
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				showToast("手机号格式有误");
			}

		}

	}
}
