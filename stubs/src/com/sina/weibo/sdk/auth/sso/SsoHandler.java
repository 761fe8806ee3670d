// Stand-in for the Weibo SDK 3.x (not served, not rebuilt): authorize completes at once with a token made from the app key.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle b = new Bundle();
		b.putString("access_token", "wbtoken-" + authInfo.getAppKey());
		b.putString("uid", "wbuid-" + authInfo.getAppKey());
		b.putString("expires_in", "86400");
		listener.onComplete(b);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
