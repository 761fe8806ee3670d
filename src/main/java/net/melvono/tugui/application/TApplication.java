/*
 * Application subclass. onCreate hands the Application context to the preference, HTTP, QQ, Sina
 * and WeChat helpers and initialises the Universal Image Loader with its default configuration. It
 * also keeps a static list of weak references to activities registered through addActivity, so
 * that finishAllActivities can close every one of them that is still alive.
 */
package net.melvono.tugui.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.sina.USina;
import net.melvono.tugui.tencent.UQQ;
import net.melvono.tugui.util.UPrefrence;
import net.melvono.tugui.wechat.UWechat;

/**
 * 应用入口:初始化各工具类,并记录打开的Activity
 */
public class TApplication extends Application {
	/**
	 * Weak references let an activity be garbage-collected while it is still listed. Entries stay
	 * in the list until finishAllActivities clears it.
	 */
	private static List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so every helper already has
		// its context by the time a screen uses it.
		UPrefrence.init(this);
		UHTTP.init(this);
		UQQ.init(this);
		USina.init(this);
		UWechat.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/** 关闭此刻记录的所有Activity */
	public static void finishAllActivities() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			// Entries whose activity was collected return null and are skipped, and activities
			// that are already finishing are not finished again.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing the list afterwards means activities registered after this call start a fresh
		// list.
		activities.clear();
	}
}
