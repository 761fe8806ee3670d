/*
 * Receives WeChat login callbacks through the IWXAPI shared by UWechat. On ERR_OK, the auth code
 * goes to getAccess_Token, whose server reply provides an openid and refresh token. Both are
 * saved, and login_bind then sends the openid with either the bound member id or an empty string.
 * The dm code in that reply chooses among binding messages, storing the member and jumping home,
 * or asking for a site login first. Each other listed outcome shows a toast and finishes.
 */
package net.melvono.tugui.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import net.melvono.tugui.activity.HomeActivity;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.model.ModelWXInfo;
import net.melvono.tugui.model.ModelWechat;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;
import net.melvono.tugui.wechat.UWechat;

import org.simple.eventbus.EventBus;

/**
 * 微信登录:index-->微信登录-->返回index
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UWechat.init must already have run, or getAPI returns null and handleIntent throws.
		api=UWechat.getAPI();
		api.handleIntent(getIntent(), this);
		dismissActionBar();
	}

	@Override
	public void setListeners() {}

	@Override
	public void initViews() {}

	@Override
	public void onReq(BaseReq req) {}
	@Override
	public void onResp(BaseResp resp) {
		// An errCode outside these cases leaves the activity open with no message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			showToast("授权失败");
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			showToast("您已取消登录");
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// The cast holds for SendAuth responses; payment results are routed to
			// WXPayEntryActivity instead.
			String code=((SendAuth.Resp)resp).code;
			UPrefrence.saveWechatCode(code);//存储code
			
			UPrefrence.getWechatRefreshToken();
			getAccess_Token(code);
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			showToast("当前微信客户端版本不支持");
			finish();
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			showToast("登录请求失败");
			finish();
			break;
		}
	}
	/**
	 * 微信登录,绑定
	 * @param openID
	 */
	private void login_bind(String openID) {
		String mid="";
		// When a binding is recorded, the stored login's id is sent and the progress text says
		// binding. Otherwise mid stays "" and the request is treated as a login.
		if (UPrefrence.isWXBind()) {//已绑定,则获取绑定的uid
			ModelLoginInfo login = UPrefrence.getClass(ModelLoginInfo.class);
			mid=login.id;
			showProgress("微信绑定中...");
		}else{//未绑定,则用空串
			showProgress("微信登录中...");
		}
		UHTTP.doRequestWechatLogin(mid, openID, new RequestListener() {
			@Override
			public void onSuccess(String response) {
				Log.d("tag", "微信登录:"+response);
				dismissProgress();
				if (!TextUtils.isEmpty(response)) {
					ModelWechat wechat = new Gson().fromJson(response, ModelWechat.class);
					if(wechat!=null){
						int dm = wechat.dm;//操作代码：1-更新成功 2-账号被绑定 3-账号绑定成功 4-登录成功，跳主页–5、未绑定不能登陆
						if (dm == 1) {
							showToast("你已绑定微信");
						} else if (dm == 2) {
							showToast("该微信已绑定其它账户！");
						} else if (dm == 3) {
							showToast("微信绑定成功！");
							UPrefrence.WXBindSuccess(true);
						} else if (dm == 4) {
							showToast("登录成功！");
							ModelLoginInfo member = wechat.member;
							// If dm is 4 but member is null, the success toast still shows, but
							// nothing is stored and no jump happens.
							if (member != null) {
								UPrefrence.WXBindSuccess(true);
								UPrefrence.putClass(member);
								jump(HomeActivity.class,1);//跳回首页
								EventBus.getDefault().post("login_finish");
							}
						} else if (dm == 5) {
							showToast("请先登录站点账号进行绑定微信账号,才能微信登录!");
						}
						// Reached for every dm value, including unlisted ones, so the activity
						// always closes after a parsed reply.
						finish();
					}else{
						showToast("微信授权失败");
						finish();
					}
				}else{
					showToast("微信授权失败");
					finish();
				}
			}
		});
	}
	/**
	 * 获取token
	 * @param code
	 */
	private void getAccess_Token(String code) {
		UHTTP.doRequestGetWXAccessToken(code, new RequestListener() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					ModelWXInfo info=new Gson().fromJson(response, ModelWXInfo.class);
					if (info != null) {
						//保存openid,并执行微信登陆绑定逻辑
						UPrefrence.saveWechatOpenID(info.openid);
						UPrefrence.saveWechatRefreshToken(info.refresh_token);
						//微信登陆绑定逻辑
						login_bind(info.openid);
						// Reached only when the body is non-empty and parses; every other path
						// falls through to the failure toast.
						return;
					}
				}
				showToast("微信授权失败");
				finish();
			}
		});
	}
	/**
	 * 刷新token
	 * @param refreshToken
	 */
	private void refresh_token(String refreshToken) {
		// The reply is only logged; no new token is saved.
		UHTTP.doRequestRefreshWXAccessToken(refreshToken, new RequestListener() {
			@Override
			public void onSuccess(String response) {
				Log.d("tag", "微信刷新token完成");
			}
		});
	}
}
