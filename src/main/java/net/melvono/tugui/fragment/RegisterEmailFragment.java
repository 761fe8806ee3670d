/*
 * Lets a user register with an email address, a user name, a password and an image verification
 * code. When the view is built, and each time the code image is tapped, a code-creation request
 * returns JSON with a url. UBitmap downloads that url and reports back through the handler, which
 * puts a Bitmap sent as message 0 into the image view. Tapping register checks the fields one at a
 * time and shows the first problem as a toast. Only when every check passes does it send the
 * registration request, whose dm value picks the message shown.
 */
package net.melvono.tugui.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelEmailVerify;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UBitmap;
import net.melvono.tugui.net.UHTTP;

/**
 * 邮箱注册
 * @ClassName: RegisterEmailFragment
 */
public class RegisterEmailFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.et_email)
	private EditText et_email;
	@ViewInject(R.id.et_user)
	private EditText et_userName;
	@ViewInject(R.id.et_pass)
	private EditText et_pass;
	@ViewInject(R.id.et_identify_code)
	private EditText et_identifyCode;
	@ViewInject(R.id.btn_register)
	private Button btn_register;
	@ViewInject(R.id.iv_identify_code)
	private ImageView iv_identifyCode;

	public static RegisterEmailFragment getFragment() {
		return new RegisterEmailFragment();
	}

	public RegisterEmailFragment() {

	}

	/**
	 * Inflates the layout, hides the action bar and requests the first code image, so a code is on
	 * screen before the user fills in the form.
	 */
	@Override
	public void initView(View view) {
		setView(R.layout.layout_register_email);
		dismissActionBar();
		getVerifyCode();
	}

	@Override
	public void setListeners() {
		btn_register.setOnClickListener(this);
		iv_identifyCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			// 邮箱注册
			register();
			break;
		case R.id.iv_identify_code:
			getVerifyCode();
			break;
		default:
			break;
		}
	}

	/**
	 * parse may return null and an empty url is skipped; in both cases no download starts and the
	 * previous image stays in place.
	 */
	private void getVerifyCode() {
		UHTTP.doRequestCreateIdentifyCode(new RequestListener() {

			@Override
			public void onSuccess(String response) {
				Log_d("验证码生成:" + response);
				ModelEmailVerify modelEmailVerify = RegisterEmailFragment.this.parse(
						response, ModelEmailVerify.class);
				if (modelEmailVerify != null) {
					if (!isStringEmpty(modelEmailVerify.url)) {
						UBitmap uBitmap = new UBitmap(handler);
						uBitmap.execute( modelEmailVerify.url);
					}
				}

			}
		});
	}

	/**
	 * Runs on the thread that created this Handler. The image changes only for what == 0 with a
	 * non-null Bitmap in obj; every other message is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					iv_identifyCode.setImageBitmap(bitmap);
				}
			}
		}
	};

	private void register() {
		String email = et_email.getText().toString().trim();
		String userName = et_userName.getText().toString().trim();
		String pass = et_pass.getText().toString().trim();
		String identifyCode = et_identifyCode.getText().toString().trim();
		// The checks run in a fixed order: email, user name, password, code, password length, then
		// email format. Only the first failing check is reported, and nothing is sent until all of
		// them pass.
		if(isStringEmpty(email)){
			showToast("请输入邮箱");
		}else {
			if(isStringEmpty(userName)){
				showToast("请输入用户名");
			}else {
				if(isStringEmpty(pass)){
					showToast("请输入密码");
				}else {
					if(isStringEmpty(identifyCode)){
						showToast("请输入验证码");
					}else {
						// Length is measured after trim, so "  abc12 " counts as 5 characters and
						// is rejected.
						if(pass.length() < 6){
							showToast("密码不足6位");
						}else {
							if(isEmail(email)){
								showProgress();
								UHTTP.doRequestRegisterEmail(email, userName, pass, identifyCode, new RequestListener() {
									
									@Override
									public void onSuccess(String response) {
										dismissProgress();
										Log_d("邮箱注册:" + response);
										if(!isStringEmpty(response)){
											ModelBaseResponse  modelBaseResponse = new Gson().fromJson(response, ModelBaseResponse.class);
											if(modelBaseResponse!=null){
												// dm 1 to 3 are failures with their own toasts. dm 4
												// is success and closes the host activity. Any other
												// value, or an empty reply, shows nothing beyond the
												// already dismissed progress.
												if(modelBaseResponse.dm == 1){
													showToast("验证码不正确");
												}
												else if(modelBaseResponse.dm == 2){
													showToast("该邮箱已经注册");
												}else if(modelBaseResponse.dm == 3){
													showToast("该用户名已存在");
												}else if(modelBaseResponse.dm == 4){
													showToast("账户注册成功,请您登陆所填邮箱激活!");
													getActivity().finish();
												}
											}
										}
										
									}
								});
								
							}else {
								showToast("邮箱格式有误");
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
	}
}
