/*
 * Wraps one private SharedPreferences file in static helpers for primitive values, Gson-serialised
 * model objects and a set of login and account-binding flags. init must run before any other call,
 * since every getter and setter uses the static preferences and editor it fills. Each write
 * commits at once through a single shared editor. The clear methods overwrite values with zero or
 * empty text rather than removing keys.
 */
package net.melvono.tugui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.melvono.tugui.model.ModelBase;
import net.melvono.tugui.model.ModelLoginInfo;

public class UPrefrence {
	/**
	 * These key strings are what is stored on disk; changing one leaves values saved under the old
	 * string unread.
	 */
	public static final String WECHAT_OPENID = "wechat_openid";
	public static final String WECHAT_AUTH_CODE = "wechat_auth_code";
	public static final String WECHAT_REFRESH_TOKEN = "wechat_refresh_toen";
	public final static String QQBIND = "qqbind";
	public final static String WXBIND = "wxbind";
	public final static String SINABIND = "sinabind";
	public final static String QQBINDOK = "qqbindok";
	public final static String WXBINDOK = "wxbindok";
	public final static String SINABINDOK = "sinabindok";
	private static final String PREFRENCE_NAME = "tuguiwang";
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor editor = null;
	/**
	 * Only the first call opens the file; later calls, with any context, keep the existing
	 * instances.
	 */
	public static void init(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
			editor = preferences.edit();
		}	
	}
	public static void putString(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its success result is ignored
		// here.
		editor.commit();
	}
	public static void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}
	public static void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}
	public static void putFloat(String key, float value) {
		editor.putFloat(key, value);
		editor.commit();
	}
	public static void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}
	/**
	 * @Description:存储类
	 */
	public static void putClass(ModelBase model) {
		// The key is the runtime class's full name, so each model class keeps one saved instance;
		// a subclass passed here is stored under its own name, not its parent's.
		String key = model.getClass().getName();
		Gson gson = new Gson();
		String value = gson.toJson(model);
		putString(key, value);
	}
	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
	public static float getFloat(String key, float defValue) {
		return preferences.getFloat(key, defValue);
	}
	public static boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
	public static long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}
	/**
	 * @Description:获取类
	 */
	public static <T> T  getClass(Class<T> model) {
	    // Reads the JSON that putClass stored under the same full name; a class never saved, or
	    // cleared by clearClass, reads as the empty default text.
	    String value = getString(model.getName(), "");
	    Gson gson = new Gson();
	    return gson.fromJson(value, model);
	}
	/**
	 * 设置App安装标记
	 */
	public static void setInstalled(boolean isInstalled) {
		putBoolean(APP_INSTALLED, isInstalled);
	}

	/**
	 * 是否已设置安装标记
	 */
	public static boolean isInstalled() {
		return getBoolean(APP_INSTALLED, false);
	}
	public static final String APP_INSTALLED = "app_installed";
	/**
	 *删除用户登录数据*/
	public static void clearLoginInfo() {
		clearClass(ModelLoginInfo.class);
	}
	/**
	 * Writes zero rather than removing the key, so the caller's default no longer applies: after
	 * clearInt("n"), getInt("n", 5) returns 0.
	 */
	public static void clearInt(String key) {
		editor.putInt(key, 0);
		editor.commit();
	}
	public static void clearLong(String key) {
		editor.putLong(key, 0l);
		editor.commit();
	}
	public static void clearFloat(String key) {
		editor.putFloat(key, 0f);
		editor.commit();
	}
	public static void clearString(String key) {
		editor.putString(key, "");
		editor.commit();
	}
	public static <T>void clearClass(Class<T> model) {
		String key = model.getName();
		editor.putString(key, "");
		editor.commit();
	}
	
	/**
	 * Removes every key in the file, including the login model, tokens and binding flags.
	 */
	public static void clear() {
		editor.clear();
		editor.commit();
	}
	
	public static void saveWechatOpenID(String openID){
		putString(WECHAT_OPENID, openID);
	}
	
	public static String getWechatOpenID(){
		return getString(WECHAT_OPENID, "");
	}
	
	public static void saveWechatCode(String authCode){
		putString(WECHAT_AUTH_CODE, authCode);
	}
	
	public static String getWechatCode(){
		return getString(WECHAT_AUTH_CODE, "");
	}
	
	public static void saveWechatRefreshToken(String refreshToken){
		putString(WECHAT_REFRESH_TOKEN, refreshToken);
	}
	
	public static String getWechatRefreshToken(){
		return getString(WECHAT_REFRESH_TOKEN, "");
	}
	/**
	 * Each platform has two independent flags, one set here and one set by the matching
	 * BindSuccess method; neither setter touches the other.
	 */
	public static void QQBind(boolean isBind){
		putBoolean(QQBIND, isBind);
	}
	public static void WXBind(boolean isBind){
		putBoolean(WXBIND, isBind);
	}
	public static void SinaBind(boolean isBind){
		putBoolean(SINABIND, isBind);
	}
	public static boolean isQQBind(){
		return getBoolean(QQBIND, false);
	}
	public static boolean isWXBind(){
		return getBoolean(WXBIND, false);
	}
	public static boolean isSinaBind(){
		return getBoolean(SINABIND, false);
	}
	public static void QQBindSuccess(boolean isBind){
		putBoolean(QQBINDOK, isBind);
	}
	public static void WXBindSuccess(boolean isBind){
		putBoolean(WXBINDOK, isBind);
	}
	public static void SinaBindSuccess(boolean isBind){
		putBoolean(SINABINDOK, isBind);
	}
	public static boolean isQQBindSuccess(){
		return getBoolean(QQBINDOK, false);
	}
	public static boolean isWXBindSuccess(){
		return getBoolean(WXBINDOK, false);
	}
	public static boolean isSinaBindSuccess(){
		return getBoolean(SINABINDOK, false);
	}
   
}
