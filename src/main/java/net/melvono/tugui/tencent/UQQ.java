/*
 * Wraps one shared Tencent instance for QQ login and logout; init must run before login or exit.
 */
package net.melvono.tugui.tencent;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import net.melvono.tugui.base.BaseActivity;

public class UQQ {
	private static Context uContext;
	private static Tencent tencent;
	
	public static void init(Context context){
		uContext = context;
		tencent = Tencent.createInstance(QQ_Config.APP_ID, uContext);
	}
	
	public static void login(BaseActivity activity, IUiListener listener){
		// When a session is already valid, no login starts and the listener is never called.
		if (!tencent.isSessionValid())
			tencent.login(activity, "Scope", listener);
	}

	public static void exit(BaseActivity activity){
		tencent.logout(activity);
	}
}
