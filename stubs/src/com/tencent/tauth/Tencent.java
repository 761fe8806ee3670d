// Stand-in for the QQ open SDK's Tencent (not served, not rebuilt): login completes at once with a token and openid made from the app id.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** No session is kept, so every login asks again. */
	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject o = new JSONObject();
		try {
			o.put("access_token", "qqtoken-" + appId).put("openid", "qqopenid-" + appId);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		listener.onComplete(o);
		return 0;
	}

	public void logout(Context context) {
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}
}
