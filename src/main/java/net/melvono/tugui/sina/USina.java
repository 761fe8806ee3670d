/*
 * Runs Sina Weibo sign-in and account binding through the Weibo SDK and reports each outcome to
 * the user with toasts. init must run first to build the shared AuthInfo. sendReq then starts SSO
 * authorization, and on completion doComplete checks the token and passes it to login_bind.
 * login_bind posts the token to the server and acts on the dm code in the reply. The handler
 * created by the latest sendReq stays in a static field, where getSsoHandler returns it.
 */
package net.melvono.tugui.sina;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import net.melvono.tugui.activity.HomeActivity;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.model.ModelWechat;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;

import org.simple.eventbus.EventBus;

public class USina {
	
	/**
	 * Replaced on every sendReq call and null until the first one.
	 */
	private static SsoHandler mSsoHandler;
	private static AuthInfo authInfo;
	
	public static void init(Context context){	
		authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");  
	}
	
	public static void sendReq(final BaseActivity activity){
		// Relies on authInfo having been set by init.
		mSsoHandler = new SsoHandler(activity, authInfo);  
	    mSsoHandler.authorize(new WeiboAuthListener(){  		      
	        @Override  
	        public void onComplete(Bundle values){
	        	doComplete(activity, values);
	        }  
	        @Override  
	        public void onWeiboException(WeiboException e){  
	        	// The failure toast appears only when an exception object is actually passed in.
	        	if(e != null)
	        		activity.showToast("授权失败");
	        }  
	        @Override  
	        public void onCancel(){
	        	activity.showToast("您已取消授权");
	        }  
	    });  
	}
	
	private static void doComplete(BaseActivity activity, Bundle values) {
		Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		// An invalid session ends the flow here silently, with no toast and no server request.
		if (mAccessToken.isSessionValid()) {
			Log.d("tag", "新浪授权->ExpiresTime:" + mAccessToken.getExpiresTime() + ",PhoneNum:" + mAccessToken.getPhoneNum() + ",UID:" + mAccessToken.getUid());
			login_bind(activity, mAccessToken.getToken());
		}  
	}
	
	private static void login_bind(final BaseActivity activity, String access_token) {
		// Empty for a plain login; once a Sina bind is recorded, the logged-in user's id goes with
		// the token so the server can bind it.
		String mid = "";
		if(UPrefrence.isSinaBind()){
			mid = activity.getLoginInfo().id;
		}
		UHTTP.doRequestSinaLogin(mid,access_token,new RequestListener() {
			@Override
			public void onSuccess(String json) {
				if (!TextUtils.isEmpty(json)) {
					ModelWechat mw = new Gson().fromJson(json, ModelWechat.class);
					if (mw != null) {
						// Codes by their toasts: 1 already bound, 2 Weibo tied to another account,
						// 3 bind succeeded, 4 logged in, 5 site login required first; any other
						// value does nothing.
						if (mw.dm == 1) activity.showToast("你已绑定微博");
						else if (mw.dm == 2)activity.showToast("该微博已绑定其它账户！");
						else if (mw.dm == 3) {
							activity.showToast("微博绑定成功！");
							UPrefrence.SinaBindSuccess(true);
						} 
						else if (mw.dm == 4) {
							activity.showToast("登录成功！");
							ModelLoginInfo member = mw.member;
							// With no member data the success toast still shows, but nothing is
							// stored and no navigation happens.
							if (member != null) {
								UPrefrence.SinaBindSuccess(true);
								UPrefrence.putClass(member);
								activity.jump(HomeActivity.class, 1);
								// Broadcasts the string event login_finish on the default EventBus
								// after the member is saved and the home screen is opened.
								EventBus.getDefault().post("login_finish");
							}
						} 
						else if (mw.dm == 5) {
							activity.showToast("请先登录站点账号进行绑定微博账号,才能微博登录!");
						} 
					}
				}
			}
		});
	}
	
	public static SsoHandler getSsoHandler(){
		return mSsoHandler;
	}
}
