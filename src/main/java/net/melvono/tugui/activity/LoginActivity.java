/*
 * Login screen that takes an account name and password, and also starts QQ, WeChat and Sina Weibo
 * sign-in. Account login posts the trimmed credentials through UHTTP. On success code 4 it records
 * in UPrefrence which third-party accounts are bound, stores the returned member, opens
 * HomeActivity and finishes. QQ sign-in returns through the IUiListener methods this activity
 * implements: onComplete parses the token and openid, and login_bind sends them to the server.
 * onActivityResult must forward results to the Tencent SDK for those callbacks to fire, and a
 * "login_finish" event-bus tag closes the screen.
 */
package net.melvono.tugui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelLogin;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.jsonmodel.JsonModelQQ;
import net.melvono.tugui.model.ModelWechat;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.sina.USina;
import net.melvono.tugui.tencent.UQQ;
import net.melvono.tugui.util.UPrefrence;
import net.melvono.tugui.wechat.UWechat;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		IUiListener {

	@ViewInject(R.id.et_user)
	private EditText et_user;
	@ViewInject(R.id.et_pass)
	private EditText et_pass;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.btn_register)
	private Button btn_register;
	@ViewInject(R.id.btn_login_wechat)
	private ImageView btn_login_wechat;
	@ViewInject(R.id.btn_login_sina)
	private ImageView btn_login_sina;
	@ViewInject(R.id.btn_login_qq)
	private ImageView btn_login_qq;
	@ViewInject(R.id.tv_forget)
	private TextView tv_forget;

	/**
	 * Written only by the response callback in isOtherLogin: code 1 sets it true and code 2 sets
	 * it false. login() reads it to refuse the login. It starts false.
	 */
	private boolean isOtherLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_login);
	}

	@Override
	public void setListeners() {
		btn_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_login_qq.setOnClickListener(this);
		btn_login_wechat.setOnClickListener(this);
		btn_login_sina.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
	}

	@Override
	// 隐藏键盘
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only ACTION_DOWN hides the keyboard, and only when some view holds focus and has a
		// window token, because hideSoftInputFromWindow needs that token. The event still goes on
		// to the default handler.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void initViews() {
		// Only the left slot gets a drawable; its click is handled in doLeftButtonClick below.
		initActionBar(null, getResources().getDrawable(R.drawable.finish),
				"登录", null, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:// 注册
			Intent intent = new Intent(context, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:// 登陆
			login();
			break;
		case R.id.tv_forget:// 忘记密码
			jump(AccountSettingActivity.class, "LoginForget");
			break;
		case R.id.btn_login_qq:// QQ登陆
			// 先关闭绑定
			UPrefrence.QQBind(false);
			// This activity is passed as the listener, so the QQ result arrives in onComplete,
			// onError or onCancel.
			UQQ.login(LoginActivity.this, this);
			break;
		case R.id.btn_login_wechat:// 微信登录
			// 先关闭绑定
			UPrefrence.WXBind(false);
			UWechat.sendReq(this);
			break;
		case R.id.btn_login_sina:
			// 先关闭绑定
			UPrefrence.SinaBind(false);
			// Sina's SSO authorization result comes back through onActivityResult, which hands it
			// to USina's SsoHandler.
			USina.sendReq(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否其他设备已登录
	 */
	private boolean isOtherLogin(String mid) {
		// Asks the server whether this member id is signed in elsewhere and updates the field from
		// the dm code. Any code other than 1 or 2, an empty body or a null parse leaves the field
		// unchanged.
		UHTTP.doRequestOtherLogin(mid, new RequestListener() {

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					ModelBaseResponse base = new Gson().fromJson(response, ModelBaseResponse.class);
					if (base != null) {
						if (base.dm == 1) {// 已登录
							isOtherLogin = true;
						} else if (base.dm == 2) {// 已退出
							isOtherLogin = false;
						}
					}
				}
			}
		});

		return isOtherLogin;
	}

	private void login() {
		String loginname = et_user.getText().toString().trim();
		String password = et_pass.getText().toString().trim();

		// The name is checked before the password, so with both empty only the login-name prompt
		// is shown.
		if (!isStringEmpty(loginname)) {
			if (!isStringEmpty(password)) {
				// The progress dialog opened here is dismissed at the start of the success
				// callback.
				showProgress("登录中...");
				UHTTP.doRequestLogin(loginname, password,
						new RequestListener() {

							@Override
							public void onSuccess(String response) {
								Log_d("登陆结果:" + response);
								// The button is re-enabled and progress dismissed before any
								// checks, so every response path leaves the screen usable again.
								btn_login.setEnabled(true);
								dismissProgress();

								// When isOtherLogin is already true, the response body is ignored
								// and only this toast appears.
								if (isOtherLogin) {
									// 若其他设备已登录，则不可重复登录
									showToast("已经在其他客户端登录，不可重复登录");
								} else {
									if (!isStringEmpty(response)) {
										ModelLogin login = parse(response,
												ModelLogin.class);
										if (login != null) {
											int dm = login.dm;
											// The dm codes are 1 no such account, 2 wrong
											// password, 3 mailbox activation pending and 4
											// success; any other code shows nothing.
											switch (dm) {
											case 1:
												showToast("账户不存在");
												break;
											case 2:
												showToast("账户密码错误");
												break;
											case 3:
												showToast("请登录账户邮箱激活");
												break;
											case 4:
												showToast("登录成功");
												loginSuccess(login.member);
												break;
											default:
												break;
											}
										}
									}
								}
							}
						});
			} else {
				showToast("请输入密码");
			}
		} else {
			showToast("请输入登录名");
		}
	}

	/**
	 * 登陆成功后操作
	 */
	private void loginSuccess(ModelLoginInfo loginInfo) {
		// 微信绑定情况
		if (!isStringEmpty(loginInfo.weixinid)) {
			// All three bind flags are rewritten on every successful login, true or false, so
			// flags left by a previous account are replaced.
			UPrefrence.WXBindSuccess(true);
		} else {
			UPrefrence.WXBindSuccess(false);
		}
		// QQ绑定情况
		if (isStringEmpty(loginInfo.access_token)
				&& isStringEmpty(loginInfo.openid)) {
			// QQ counts as bound when either access_token or openid is present; it is false only
			// when both are empty.
			UPrefrence.QQBindSuccess(false);
		} else {
			UPrefrence.QQBindSuccess(true);
		}
		// 微博绑定情况
		if (!isStringEmpty(loginInfo.sinabd)) {
			UPrefrence.SinaBindSuccess(true);
		} else {
			UPrefrence.SinaBindSuccess(false);
		}

		// The member is stored by putClass, and login_bind later reads it back with getClass to
		// send its id when QQ is marked bound.
		jump(HomeActivity.class, 1);
		UPrefrence.putClass(loginInfo);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO授权回调
		if (USina.getSsoHandler() != null) {
			// The SSO handler may be absent, so it is checked before the result is forwarded.
			USina.getSsoHandler().authorizeCallBack(requestCode, resultCode,
					data);
		}

		// Every result is offered to the Tencent SDK with this activity as listener; that is how
		// QQ login reaches onComplete, onError or onCancel.
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
		// Request code 10100 is additionally passed to handleResultData.
		if (requestCode == 10100) {
			Tencent.handleResultData(data, this);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doLeftButtonClick(View v) {
		super.doLeftButtonClick(v);
		// Leaving through the action bar's left button opens HomeActivity instead of only closing,
		// so the user lands on the home screen.
		jump(HomeActivity.class, 1);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the left button, and the key event is still passed to
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			jump(HomeActivity.class, 1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@Subscriber
	public void updateByEventBus(String tag) {
		super.updateByEventBus(tag);
		// "login_finish" is posted by login_bind after a successful QQ login.
		if (tag.equals("login_finish")) {
			finish();
		}
	}

	@Override
	public void onCancel() {
		dismissProgress();
		showToast("您已取消登录");
	}

	@Override
	public void onComplete(Object object) {
		if (object != null) {
			// The SDK result is cast to JSONObject; a null result only dismisses progress.
			JSONObject jsonObject = (JSONObject) object;

			doComplete(jsonObject);
		} else {
			dismissProgress();
		}
	}

	@Override
	public void onError(UiError e) {
		dismissProgress();
		if (e != null) {
			// The SDK's error code, message and detail are shown unformatted in the toast.
			showToast("onError:" + "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}
	}

	private void doComplete(JSONObject jsonObject) {
		if (jsonObject != null) {
			// The object is turned back into a string so the shared parse helper can map it onto
			// JsonModelQQ.
			String response = jsonObject.toString();
			if (!TextUtils.isEmpty(response)) {
				JsonModelQQ qq = parse(response, JsonModelQQ.class);
				if (qq != null) {
					login_bind(qq.access_token, qq.openid);
				} else {
					dismissProgress();
				}
				// Any non-empty response returns here, whether or not it parsed, so the failure
				// toast below shows only for an empty string.
				return;
			} else {
				dismissProgress();
			}

			showToast("qq信息拉取失败");
		}
	}
	
	private void login_bind(final String access_token, final String openid) {
		// 若qq已绑定，则带id
		String mid = "";
		if (UPrefrence.isQQBind()) {
			ModelLoginInfo loginInfo = UPrefrence
					.getClass(ModelLoginInfo.class);
			mid = loginInfo.id;
		}

		UHTTP.doRequestQQLogin(mid, access_token, openid,
				new RequestListener() {

					@Override
					public void onSuccess(String response) {
						dismissProgress();

						if (!TextUtils.isEmpty(response)) {
							ModelWechat wechat = new Gson().fromJson(response, ModelWechat.class);
							if (wechat != null) {
								// The dm codes are 1 already bound, 2 this QQ is bound to another
								// account, 3 binding succeeded, 4 logged in with member data and 5
								// a site account must be bound first.
								int dm = wechat.dm;
								if (dm == 1) {
									showToast("你已绑定qq");
								} else if (dm == 2) {
									showToast("该qq已绑定其它账户！");
								} else if (dm == 3) {
									showToast("qq绑定成功！");
									UPrefrence.QQBindSuccess(true);
								} else if (dm == 4) {
									showToast("登录成功！");
									ModelLoginInfo member = wechat.member;
									// Only code 4 with a member marks QQ bound, stores the member
									// and leaves this screen. Code 4 without a member shows the
									// toast and stays here.
									if (member != null) {
										UPrefrence.QQBindSuccess(true);
										UPrefrence.putClass(member);
										
										// 跳转到首页
										jump(HomeActivity.class, 1);
										finish();
										
										// 发送通知，finish登陆页
										EventBus.getDefault().post("login_finish");
									}
								} else if (dm == 5) {
									showToast("请先登录站点账号进行绑定qq账号,才能qq登录!");
								}
							} else {
								// A null parse result, like an empty body below, closes the screen
								// before the failure toast is shown.
								finish();
								showToast("qq授权失败");
							}
						} else {
							finish();
							showToast("qq授权失败");
						}
					}
				});
	}


}
