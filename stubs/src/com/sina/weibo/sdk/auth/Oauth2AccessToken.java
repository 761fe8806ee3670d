// Stand-in for the Weibo SDK 3.x (not served): the token read from an authorization Bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token, uid, phoneNum;
	private long expiresTime;

	/**
	 * No refresh_token is read, unlike the Weibo SDK's token, which keeps one.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle b) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.token = b.getString("access_token");
		t.uid = b.getString("uid");
		t.phoneNum = b.getString("phone_num");
		t.expiresTime = System.currentTimeMillis() + Long.parseLong(b.getString("expires_in", "0")) * 1000;
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
