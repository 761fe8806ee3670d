/*
 * Wraps the app's school-server endpoints and a few WeChat pay and OAuth calls behind static
 * methods. Each method fills a Gson model, serialises it into a single "arr" parameter and hands
 * it to the private GET or POST helper, or to UNet for the two practice calls; the reply text
 * comes back later through a listener. init must run first, because the static uContext is read by
 * every connectivity check and toast, and all three checks return false while it is null. A
 * request is only sent when an active network is available and either wifi or mobile reports
 * available. Otherwise a toast is shown and no callback follows.
 */
package net.melvono.tugui.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.melvono.tugui.jsonmodel.JsonBindEmail;
import net.melvono.tugui.jsonmodel.JsonBindPhone;
import net.melvono.tugui.jsonmodel.JsonChangeInformation;
import net.melvono.tugui.jsonmodel.JsonChangePwd;
import net.melvono.tugui.jsonmodel.JsonModelCourseVideo;
import net.melvono.tugui.jsonmodel.JsonModelExamList;
import net.melvono.tugui.jsonmodel.JsonModelExchangedCourse;
import net.melvono.tugui.jsonmodel.JsonModelLogin;
import net.melvono.tugui.jsonmodel.JsonModelMyCourse;
import net.melvono.tugui.jsonmodel.JsonModelMyCourseSelect;
import net.melvono.tugui.jsonmodel.JsonModelOrderCreate;
import net.melvono.tugui.jsonmodel.JsonModelPCVideo;
import net.melvono.tugui.jsonmodel.JsonModelPayNotify;
import net.melvono.tugui.jsonmodel.JsonModelPersonal;
import net.melvono.tugui.jsonmodel.JsonModelPhone;
import net.melvono.tugui.jsonmodel.JsonModelPractise;
import net.melvono.tugui.jsonmodel.JsonModelPractiseSelect;
import net.melvono.tugui.jsonmodel.JsonModelQQ;
import net.melvono.tugui.jsonmodel.JsonModelReamrk;
import net.melvono.tugui.jsonmodel.JsonModelRegisterEmail;
import net.melvono.tugui.jsonmodel.JsonModelRegisterPhone;
import net.melvono.tugui.jsonmodel.JsonModelSina;
import net.melvono.tugui.jsonmodel.JsonModelStudentAsk;
import net.melvono.tugui.jsonmodel.JsonModelStudy;
import net.melvono.tugui.jsonmodel.JsonModelTestAnswer;
import net.melvono.tugui.jsonmodel.JsonModelTestSelect;
import net.melvono.tugui.jsonmodel.JsonModelWechat;
import net.melvono.tugui.jsonmodel.JsonSubmit;
import net.melvono.tugui.model.ModelOtherLogin;
import net.melvono.tugui.util.IPUtils;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class UHTTP {
	/**
	 * Set by init and read by every connectivity check and toast. It is held statically, so
	 * whatever Context is passed stays referenced until init is called again.
	 */
	private static Context uContext;

	/**
	 * Must be called before any request; calling it again replaces the context for all later
	 * calls.
	 */
	public static void init(Context context) {
		uContext = context;
	}

	/**
	 * True only when a Context is set and the system reports an active network whose NetworkInfo
	 * is available. With no active network, getActiveNetworkInfo returns null and this returns
	 * false.
	 */
	public static boolean isNetworkConnected() {
		if (uContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) uContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Asks for the wifi-type NetworkInfo regardless of which network is active, so it can be true
	 * while mobile is the active one. GET and POST use it only to pick a branch, and both branches
	 * send the same request.
	 */
	public static boolean isWifiConnected() {
		if (uContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) uContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Same shape as isWifiConnected but for the mobile type, built around a result variable. It
	 * returns false when there is no context or no mobile NetworkInfo.
	 */
	public static boolean isMobileConnected() {
		boolean res = false;
		if (uContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) uContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				res = mMobileNetworkInfo.isAvailable();
			}
		}
		return res;
	}

	/*------------------------------------------------------------------------*/
	/*----------------------------HTTP----------------------------------------*/
	/*------------------------------------------------------------------------*/
	/**
	 * @param url
	 *            HTTP请求地址
	 * @param params
	 *            HTTP请求参数
	 * 
	 *            HTTP GET 请求
	 * */
	private static void GET(String url, RequestParams params, final RequestListener listener) {
		// Three-level gate: first an available active network, then wifi, then mobile. A device
		// whose active network is neither type passes the first check but still ends at the toast,
		// and nothing is sent.
		if (isNetworkConnected()) {
			if (isWifiConnected()) {
				// A fresh HttpUtils is created per call, so the cache expiry set next applies only
				// to this request's client.
				HttpUtils http = new HttpUtils();
				// 1000 * 100 = 100000; xUtils reads the expiry in milliseconds, so an identical
				// GET repeated within 100 seconds may be answered from its HTTP cache.
				http.configCurrentHttpCacheExpiry(1000 * 100);
				// Every caller here passes a new RequestParams, so the header is added in
				// practice. With null params the request would still be sent, but without the
				// PHPSESSID cookie.
				if (params != null) {
					params.addHeader("Cookie", "PHPSESSID=YOUR_SESSION_ID");
				}
				// send is asynchronous. GET returns at once, and the listener is called later from
				// one of these callbacks.
				http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failure is folded into the success callback as null, so listener
						// implementations must null-check before parsing the text.
						listener.onSuccess(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String ret = responseInfo.result;
						// HTML break markup is rewritten before the text is handed on: "</br>"
						// becomes a newline, "&nbsp;" a whitespace character, and "<br/>" is
						// removed. Example: "a</br>b<br/>c" becomes "a", a newline, then "bc".
						// Matching is literal, so "<br>" or "<BR/>" stay as they are.
						if (ret != null) {
							ret = ret.replace("</br>", "\n");
							ret = ret.replace("&nbsp;", "	");
							ret = ret.replace("<br/>", "");
						}
						listener.onSuccess(ret);
					}

				});
			} else if (isMobileConnected()) {
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(1000 * 100);
				if (params != null) {
					params.addHeader("Cookie", "PHPSESSID=YOUR_SESSION_ID");
				}
				http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onSuccess(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String ret = responseInfo.result;
						if (ret != null) {
							ret = ret.replace("</br>", "\n");
							ret = ret.replace("&nbsp;", "	");
							ret = ret.replace("<br/>", "");
						}
						listener.onSuccess(ret);
					}

				});
			} else {
				// Reached when the active network is neither wifi nor mobile; the listener is not
				// called on this path.
				Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		} else {
			// With no available network the listener is never called, so a caller waiting for a
			// reply must not count on one arriving.
			Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * @param url
	 *            HTTP请求地址
	 * @param params
	 *            HTTP请求参数
	 * 
	 *            HTTP POST 请求
	 * */
	private static void POST(String url, RequestParams params, final RequestListener listener) {
		// Mirrors GET: the same gating, cookie header, cache expiry, null-on-failure handling and
		// markup stripping; only the HTTP method differs. Values added with
		// addQueryStringParameter still travel in the URL query, while those added with
		// addBodyParameter form the POST body.
		if (isNetworkConnected()) {
			if (isWifiConnected()) {
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(1000 * 100);
				if (params != null) {
					params.addHeader("Cookie", "PHPSESSID=YOUR_SESSION_ID");
				}
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onSuccess(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The same literal markup replacement as GET, so POST replies reach
						// listeners in the same shape.
						String ret = responseInfo.result;
						if (ret != null) {
							ret = ret.replace("</br>", "\n");
							ret = ret.replace("&nbsp;", "	");
							ret = ret.replace("<br/>", "");
						}
						listener.onSuccess(ret);
					}

				});
			} else if (isMobileConnected()) {
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(1000 * 100);
				if (params != null) {
					params.addHeader("Cookie", "PHPSESSID=YOUR_SESSION_ID");
				}
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// As in the wifi branch, a failed request reaches the listener as
						// onSuccess(null).
						listener.onSuccess(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String ret = responseInfo.result;
						if (ret != null) {
							ret = ret.replace("</br>", "\n");
							ret = ret.replace("&nbsp;", "	");
							ret = ret.replace("<br/>", "");
						}
						listener.onSuccess(ret);
					}

				});
			} else {
				Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/*------------------------------------------------------------*/
	/*-------------------我的课程------------------------*/
	/*-----------------------------------------------------------*/
	/**
	 * 请求我的课程
	 * 
	 * @参数cid:类别ID（cid为4时请求我的课程，否则为学科请求）
	 * @参数listener：响应结果
	 * */
	public static void doRequestMyCourse(String cid, RequestListener listener) {

		RequestParams param = new RequestParams();
		Gson gson = new Gson();
		String str = null;
		// cid must be non-null because equals is called on it. Only "4" is sent unchanged. Any
		// other value is treated as a subject id: for cid "7" the payload carries cid "4" and kmid
		// "7". Either way, the server receives cid "4".
		if (cid.equals("4")) {
			JsonModelMyCourse model = new JsonModelMyCourse();
			model.cid = cid;
			str = gson.toJson(model);
		} else {
			JsonModelMyCourseSelect selectModel = new JsonModelMyCourseSelect();
			selectModel.cid = "4";
			selectModel.kmid = cid;
			str = gson.toJson(selectModel);
		}
		// The JSON string travels as the "arr" query parameter, as it does for most school
		// endpoints in this class.
		param.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Index_app/category";
		GET(url, param, listener);
	}

	/**
	 * 请求课程详情
	 * 
	 * @参数cid :课程
	 * @参数listener：响应结果
	 * */
	public static void doRequestCourseDetail(String cid, RequestListener listener) {

		RequestParams param = new RequestParams();
		Gson gson = new Gson();
		// Reuses the single-field cid model from the course list, here filled with a course id
		// instead of a category id.
		JsonModelMyCourse model = new JsonModelMyCourse();
		model.cid = cid;
		String str = gson.toJson(model);
		param.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Index/app_kcxq";
		GET(url, param, listener);
	}

	/**
	 * 请求兑换课程
	 * 
	 * @参数mid:个人中心ID
	 * @参数listener：响应结果
	 * */
	public static void doRequestExchangedCourse(String mid, RequestListener listener) {
		RequestParams param = new RequestParams();
		Gson gson = new Gson();
		// Only mid is sent; the endpoint works out which courses belong to that user.
		JsonModelExchangedCourse model = new JsonModelExchangedCourse();
		model.mid = mid;
		String str = gson.toJson(model);
		param.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Member_app/ygmkc";
		GET(url, param, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------课程学习------------------------*/
	/*-----------------------------------------------------------*/
	/**
	 * 请求课程首页信息
	 * 
	 * @参数kcid:课程ID
	 * @参数listener：响应结果
	 * */
	public static void doRequestStudyIndex(String kcid, RequestListener listener) {
		RequestParams param = new RequestParams();
		Gson gson = new Gson();
		// kcid is the only field, serialised as a JSON string value.
		JsonModelStudy model = new JsonModelStudy();
		model.kcid = kcid;
		String str = gson.toJson(model);
		param.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Kc_app/index";
		GET(url, param, listener);
	}

	/**
	 * 请求模考试卷
	 * 
	 * @参数mid:个人中心ID
	 * @参数kcid：课程ID
	 * @参数listener：响应结果
	 * */
	public static void doRequestExamList(String mid, String kcid, RequestListener listener) {
		RequestParams param = new RequestParams();
		Gson gson = new Gson();
		// Both ids are sent in one JSON object under "arr"; the order of the assignments has no
		// effect.
		JsonModelExamList model = new JsonModelExamList();
		model.kcid = kcid;
		model.mid = mid;
		String str = gson.toJson(model);
		param.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Kc_app/list_sj";
		GET(url, param, listener);
	}

	/*------------------------------------------------------------------------*/
	/*-------------------------------模块练习-----------------------------------*/
	/*------------------------------------------------------------------------*/
	/**
	 * 模块练习答案提交
	 * 
	 * @param zid
	 *            :zid（章id）
	 * @param mid
	 *            :个人中心id
	 * @param type
	 *            :L0->专项， L1->顺序，L2->乱序， L3->智能
	 * @param id
	 *            :题目编号以及答案
	 * */
	public static void doRequestPractiseAnswer(String zid, String mid, String type, String id,
			RequestListener listener) {

		// This call and doRequestPractiseSelect skip the xUtils helpers. The payload is built the
		// same way, but it is handed to UNet as a plain map.
		Gson gson = new Gson();
		JsonModelPractise model = new JsonModelPractise();
		model.zid = zid;
		model.mid = mid;
		model.type = type;
		model.id = id;
		String str = gson.toJson(model);

		// The JSON string is the map's only entry, under the same "arr" key the xUtils calls use.
		Map<String, String> param = new HashMap<String, String>();
		param.put("arr", str);

		// The UNet is built before the network check, but only execute sends anything. On the
		// toast paths it is left unused, and no Cookie header is passed to it from here.
		UNet uNet = new UNet(listener, param);

		if (isNetworkConnected()) {
			if (isWifiConnected()) {
				// Both connectivity branches execute the same URL; the split only matters for
				// reaching the toast.
				uNet.execute("http://www.school.example/index.php/Kc_app/dolx");
			} else if (isMobileConnected()) {
				uNet.execute("http://www.school.example/index.php/Kc_app/dolx");
			} else {
				Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 模块练习顺序、乱序试题选择
	 * 
	 * @param zid
	 *            :zid（章id）
	 * @param mid
	 *            :个人中心id
	 * @param tid
	 *            :索引ID
	 * @param type
	 *            :L0->专项， L1->顺序，L2->乱序， L3->智能
	 * @param typelx
	 *            :练习或者记录L00练习记录
	 * @param page
	 *            :页数
	 * */
	public static void doRequestPractiseSelect(String zid, String tid, String type, String typelx, String mid,
			int page, RequestListener listener) {

		// Parameter order differs from the javadoc: zid, tid, type, typelx, then mid, then page.
		// Callers must pass mid fifth, or the ids end up in the wrong fields.
		Gson gson = new Gson();
		JsonModelPractiseSelect model = new JsonModelPractiseSelect();
		model.zid = zid;
		model.mid = mid;
		model.tid = tid;
		model.type = type;
		model.typelx = typelx;
		// page is stored in the field p as an int, so Gson writes it as a JSON number, not a
		// string.
		model.p = page;
		String str = gson.toJson(model);
		Map<String, String> param = new HashMap<String, String>();
		param.put("arr", str);

		// Same UNet route as the practice answer call, with the select payload instead.
		UNet uNet = new UNet(listener, param);

		if (isNetworkConnected()) {
			if (isWifiConnected()) {
				uNet.execute("http://www.school.example/index.php/Kc_app/dolx_xt");
			} else if (isMobileConnected()) {
				uNet.execute("http://www.school.example/index.php/Kc_app/dolx_xt");
			} else {
				Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/*--------------------------------------------------------*/
	/*------------------用户注册--------------------------*/
	/*--------------------------------------------------------*/
	/**
	 * 获取手机验证码
	 * 
	 * @param phone
	 *            :手机号码
	 * @param listener
	 * 
	 *            :响应接口（同时返回响应头中的cookie）
	 */
	public static void doRequestGetPhoneCode(String phone, RequestCodeListener listener) {
		// Takes a RequestCodeListener because the server's Set-Cookie headers are handed back with
		// the body. The phone registration and phone binding calls send that string back as their
		// cookie header.
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelPhone model = new JsonModelPhone();
		model.tel = phone;
		String str = gson.toJson(model);
		// Sent as a query parameter on a POST. This method calls HttpUtils directly rather than
		// through POST, so no PHPSESSID header is added and the reply text is not stripped of
		// markup.
		params.addQueryStringParameter("arr", str);
		if (isNetworkConnected()) {
			if (isWifiConnected()) {
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(1000 * 100);
				String url = "http://www.school.example/index.php/Login_app/fdxyzm";
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					// On failure nothing is reported; the listener is called only after a
					// successful response.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 将所有Set-Cookie头拼接为 key=value; 形式
						Header[] headers = responseInfo.getHeaders("Set-Cookie");
						// Each Set-Cookie value is split on ";" into pieces, attributes included,
						// and each piece is rewritten as key=value;. Example: "a=1; path=/"
						// followed by "b=2" gives "a=1;path=/;b=2;".
						StringBuilder cookieStore = new StringBuilder();
						for (int i = 0; i < headers.length; i++) {
							String[] cookievalues = headers[i].getValue().split(";");
							for (int j = 0; j < cookievalues.length; j++) {
								// A piece without "=", such as "HttpOnly", becomes "HttpOnly=;". A
								// value that itself contains "=" keeps only the text before its
								// second "=", because split breaks it into more parts and only
								// index 1 is read.
								String[] keyPair = cookievalues[j].split("=");
								String key = keyPair[0].trim();
								String value = "";
								if (keyPair.length > 1) {
									value = keyPair[1].trim();
								}
								cookieStore.append(key);
								cookieStore.append("=");
								cookieStore.append(value);
								cookieStore.append(";");
							}
						}
						// The raw body is passed on unchanged, together with the rebuilt cookie
						// string.
						listener.onSuccess(responseInfo.result, cookieStore.toString());
					}

				});
			} else if (isMobileConnected()) {
				// Identical to the wifi branch, including the cookie rebuilding and the silent
				// failure.
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(1000 * 100);
				String url = "http://www.school.example/index.php/Login_app/fdxyzm";
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Header[] headers = responseInfo.getHeaders("Set-Cookie");
						StringBuilder cookieStore = new StringBuilder();
						for (int i = 0; i < headers.length; i++) {
							String[] cookievalues = headers[i].getValue().split(";");
							for (int j = 0; j < cookievalues.length; j++) {
								String[] keyPair = cookievalues[j].split("=");
								String key = keyPair[0].trim();
								String value = "";
								if (keyPair.length > 1) {
									value = keyPair[1].trim();
								}
								cookieStore.append(key);
								cookieStore.append("=");
								cookieStore.append(value);
								cookieStore.append(";");
							}
						}
						listener.onSuccess(responseInfo.result, cookieStore.toString());
					}

				});
			} else {
				Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 手机注册
	 * 
	 * @param phone
	 *            :手机号码
	 * @param yzm
	 *            :验证码
	 * @param userName
	 *            :用户名
	 * @param password
	 *            :用户密码
	 * @param cookieStore
	 *            :获取验证码header返回的cookie
	 * @param listener
	 * 
	 *            :响应接口
	 * */
	public static void doRequestRegisterPhone(String phone, String yzm, String userName, String password,
			String cookieStore, RequestListener listener) {
		// Expects the cookie string built by doRequestGetPhoneCode and sends it back as this
		// request's cookie header, alongside the code in yzm.
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelRegisterPhone model = new JsonModelRegisterPhone();
		model.yzm = yzm;
		model.username = userName;
		model.password = password;
		String str = gson.toJson(model);
		// Here the JSON goes in the POST body rather than the query string.
		params.addBodyParameter("arr", str);
		// Added under the lower-case name "cookie"; HTTP header names are case-insensitive.
		params.addHeader("cookie", cookieStore);

		if (isNetworkConnected()) {
			if (isWifiConnected()) {
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(1000 * 100);
				String url = "http://www.school.example/index.php/Login_app/ajax_register";
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failure maps to onSuccess(null). Unlike POST, a successful body is
						// passed on without markup replacement, and no PHPSESSID header is added.
						listener.onSuccess(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						listener.onSuccess(responseInfo.result);
					}

				});
			} else if (isMobileConnected()) {
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(1000 * 100);
				String url = "http://www.school.example/index.php/Login_app/ajax_register";
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onSuccess(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						listener.onSuccess(responseInfo.result);
					}

				});
			} else {
				Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(uContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 请求验证码（用于邮箱注册）
	 * 
	 * @param listener
	 *            :响应接口
	 */
	public static void doRequestCreateIdentifyCode(RequestListener listener) {
		// The RequestParams is empty, but POST still adds its PHPSESSID header. That header is the
		// only thing sent besides the URL.
		RequestParams params = new RequestParams();
		String url = "http://www.school.example/index.php/Login_app/app_yzm";
		POST(url, params, listener);
	}

	/**
	 * 用户注册[邮箱注册]
	 * 
	 * @param email
	 *            :邮箱号码
	 * @param username
	 *            :用户名
	 * @param password
	 *            :用户密码
	 * @param verify
	 *            :验证码
	 * @param listener
	 * 
	 *            :响应接口
	 * */
	public static void doRequestRegisterEmail(String email, String username, String password, String verify,
			RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelRegisterEmail model = new JsonModelRegisterEmail();
		model.email = email;
		model.username = username;
		model.password = password;
		model.verify = verify;
		String str = gson.toJson(model);
		// Sent as a body parameter. verify is meant to hold the code fetched through
		// doRequestCreateIdentifyCode, and both calls carry the same PHPSESSID header from POST.
		params.addBodyParameter("arr", str);
		// Same endpoint as phone registration; the payload fields (email and verify versus yzm)
		// differ between the two.
		String url = "http://www.school.example/index.php/Login_app/ajax_register";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------------用户登录------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 用户登录
	 * 
	 * @param loginname
	 *            :登陆名
	 * @param password
	 *            :密码
	 */
	public static void doRequestLogin(String loginname, String password, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelLogin model = new JsonModelLogin();
		model.loginname = loginname;
		model.password = password;
		String str = gson.toJson(model);
		// Credentials go in the POST body, not in the URL query.
		params.addBodyParameter("arr", str);
		String url = "http://www.school.example/index.php/Login_app/ajax_login";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------基本信息------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 基本信息
	 * 
	 * @param mid
	 *            :个人中心ID
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestBasicMessage(String mid, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelPersonal model = new JsonModelPersonal();
		model.mid = mid;
		String str = gson.toJson(model);
		// A POST that still carries its JSON in the query string, because addQueryStringParameter
		// is used.
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Member_app/index";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------修改信息------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 修改信息
	 * 
	 * @param mid
	 *            :个人中心id
	 * @param username
	 *            :用户名
	 * @param sex
	 *            :用户性别
	 * @param name
	 *            :姓名
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequsetChangeInformation(String mid, String username, String sex, String name,
			RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonChangeInformation model = new JsonChangeInformation();
		model.mid = mid;
		model.username = username;
		model.name = name;
		model.sex = sex;
		String str = gson.toJson(model);

		// Like doRequestBasicMessage, the payload is sent in the query string of a POST.
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Member_app/xgzl";
		POST(url, params, listener);

	}

	/*------------------------------------------------------------*/
	/*-------------------修改密码------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 修改密码
	 * 
	 * @param mid
	 *            :个人中心id
	 * @param password
	 *            :新密码
	 * @param repassword
	 *            :重复密码
	 * @param oldpassword
	 *            :原始密码
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequsetChangePwd(String mid, String password, String repassword, String oldpassword,
			RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonChangePwd model = new JsonChangePwd();
		model.mid = mid;
		model.password = password;
		model.repassword = repassword;
		model.oldpassword = oldpassword;
		String str = gson.toJson(model);

		// repassword is sent as given; the two new passwords are not compared here, so any check
		// happens elsewhere.
		params.addBodyParameter("arr", str);
		String url = "http://www.school.example/index.php/Member_app/xgmm";
		POST(url, params, listener);

	}

	/*------------------------------------------------------------*/
	/*-------------------绑定手机------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 绑定手机
	 * 
	 * @param phone
	 *            :绑定手机
	 * @param mid
	 *            :个人中心id
	 * @param yzm
	 *            :验证码
	 * @param cookie
	 *            :验证码获取接口返回的cookie
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestBindPhone(String phone, String mid, String yzm, String cookie, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonBindPhone model = new JsonBindPhone();
		model.mid = mid;
		model.yzm = yzm;
		// The payload carries only mid and yzm.
		String str = gson.toJson(model);

		params.addQueryStringParameter("arr", str);
		// The cookie from doRequestGetPhoneCode is added here, and POST then adds its own
		// PHPSESSID Cookie header on top of it.
		params.addHeader("cookie", cookie);

		String url = "http://www.school.example/index.php/Member_app/ajax_bd_tel";
		POST(url, params, listener);

	}

	/*------------------------------------------------------------*/
	/*-------------------绑定邮箱------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 绑定邮箱
	 * 
	 * @param email
	 *            :绑定邮箱
	 * @param mid
	 *            :个人中心id
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestBindEmail(String mid, String email, RequestListener listener) {
		// Parameter order is mid, then email, the reverse of the javadoc's listing.
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonBindEmail model = new JsonBindEmail();
		model.mid = mid;
		model.email = email;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Member_app/ajax_bd_email";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------用户答题提交------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 用户答题提交
	 * 
	 * @param mid
	 *            :个人中心id
	 * @param tid
	 *            :索引ID
	 * @param dan
	 *            :单选答案
	 * @param zhdan
	 *            :智慧单选答案
	 * @param duo
	 *            :多选答案
	 * @param pan
	 *            :判断
	 * @param remark
	 *            :是否收藏
	 * @param isLx
	 *            ：是否是练习
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	private static void doRequestAnswerRemark(String mid, String tid, String dan, String zhdan, String duo,
			String pan, boolean remark, Boolean isLx, RequestListener listener) {
		// Shared body for answering and favouriting; the two public wrappers below only fix the
		// remark flag and the answer fields.
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelReamrk model = new JsonModelReamrk();
		model.mid = mid;
		model.tid = tid;
		model.dan = dan;
		model.zhdan = zhdan;
		model.duo = duo;
		model.pan = pan;
		// remark true sends shoucang "1"; false sends an empty string rather than "0".
		if (remark) {
			model.shoucang = "1";
		} else {
			model.shoucang = "";
		}
		// isLx is a Boolean and is unboxed here, so a null value throws NullPointerException. true
		// sends typelx "lx", and false sends an empty string.
		if (isLx) {
			model.typelx = "lx";
		} else {
			model.typelx = "";
		}
		String str = gson.toJson(model);

		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Kc_app/ajax_dt";
		POST(url, params, listener);

	}

	/**
	 * An answer submission always sends an empty shoucang.
	 */
	public static void doRequestAnswer(String mid, String tid, String dan, String zhdan, String duo, String pan,
			Boolean isLx, RequestListener listener) {
		doRequestAnswerRemark(mid, tid, dan, zhdan, duo, pan, false, isLx, listener);
	}

	/**
	 * Marks a question as a favourite: all four answer fields are sent as empty strings, with
	 * shoucang "1". The primitive isLx is boxed on the way in, so it cannot be null.
	 */
	public static void doRequestRemark(String mid, String tid, boolean isLx, RequestListener listener) {
		doRequestAnswerRemark(mid, tid, "", "", "", "", true, isLx, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------模块测验试题选择------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 模块测验试题选择
	 * 
	 * @param mid
	 *            :个人中心id
	 * @param jid
	 *            :测验轮询进度索引
	 * @param tid
	 *            :题目编号
	 * @param type
	 *            :练习0， 测验1 ，撰写报告2，智能诊断3
	 * @param page
	 *            :页数
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestTestSelect(String mid, String jid, String tid, String type, int page,
			RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelTestSelect model = new JsonModelTestSelect();
		model.mid = mid;
		model.jid = jid;
		model.tid = tid;
		model.type = type;
		// page goes to a field named page here, not p as in the practice select call, and is also
		// written as a JSON number.
		model.page = page;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Kc_app/domk_xt";
		POST(url, params, listener);

	}

	/*------------------------------------------------------------*/
	/*-------------------模块测验答案提交------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 模块测验答案提交
	 * 
	 * @param mid
	 *            :个人中心id
	 * @param jid
	 *            :测验轮询进度索引
	 * @param id
	 *            :队列id-答题字符
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestTestAnswer(String mid, String jid, String id, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelTestAnswer model = new JsonModelTestAnswer();
		model.mid = mid;
		model.jid = jid;
		model.id = id;
		// id carries the queue id together with the answer characters in one string, as the
		// javadoc describes.
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Kc_app/domk";
		POST(url, params, listener);

	}

	/*------------------------------------------------------------*/
	/*-------------------公共课------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 公共课首页
	 * 
	 * @param cid
	 *            :所选类别的id
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestPublicClassIndex(String cid, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelMyCourse model = new JsonModelMyCourse();
		model.cid = cid;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		// Same endpoint and model as doRequestMyCourse, but sent by POST, with cid passed through
		// as given and no kmid rewriting.
		String url = "http://www.school.example/index.php/Index_app/category";
		POST(url, params, listener);
	}

	/**
	 * 请求公共课视屏播放
	 * 
	 * @param id
	 *            :传入课程id
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestPCVideo(String id, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelPCVideo model = new JsonModelPCVideo();
		model.id = id;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		// The public-course video call sends only the course id, while doRequestCourseVideo also
		// sends mid to a different endpoint.
		String url = "http://www.school.example/index.php/Index_app/shiping";
		POST(url, params, listener);
	}

	/**
	 * 请求正式课视屏播放
	 * 
	 * @param mid
	 *            :传入个人中心ID
	 * @param id
	 *            :传入课程id
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestCourseVideo(String mid, String id, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelCourseVideo model = new JsonModelCourseVideo();
		model.id = id;
		model.mid = mid;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		// Adds mid to the payload, so the endpoint receives the user id along with the course id.
		String url = "http://www.school.example/index.php/Index_app/shipingt";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------在线提问------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 在线提问
	 * 
	 * @param mid
	 *            :个人中心ID
	 * @param tid
	 *            :题号
	 * @param type
	 *            :type=1，则为测验；type=2，则为练习；type=3，则为模拟。
	 * @param text_tw
	 *            :提问内容
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestStudentAsk(String mid, String tid, String type, String text_tw,
			RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelStudentAsk model = new JsonModelStudentAsk();
		model.mid = mid;
		model.tid = tid;
		model.type = type;
		model.text_tw = text_tw;
		// type is sent as a string, such as "1", "2" or "3" from the javadoc's list, not as a
		// number.
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Index_app/ajax_liuyan";
		POST(url, params, listener);
	}

	/**
	 * Reuses the mid-only model from doRequestBasicMessage to list one user's own questions.
	 */
	public static void doRequestStudentAskPersonal(String mid, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelPersonal model = new JsonModelPersonal();
		model.mid = mid;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Member_app/xytw";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------请求主页面------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 请求主页面
	 * 
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestHomeIndex(RequestListener listener) {
		// No payload at all; only the URL and the PHPSESSID header from POST are sent.
		RequestParams params = new RequestParams();
		String url = "http://www.school.example/index.php/Index_app/index";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------创建订单------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 创建订单
	 * 
	 * @param mid
	 *            :个人中心ID
	 * @param zj
	 *            :总价
	 * @param kcid
	 *            :课程id
	 * @param tkfw
	 *            :是否添加课程服务（添加时tkfw为1、tkfwje为30，否则均为0）
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestOrderCreate(String mid, double zj, String kcid, boolean tkfw, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelOrderCreate model = new JsonModelOrderCreate();
		model.mid = mid;
		model.zj = zj;
		model.kcid = kcid;
		// tkfw true sends tkfw 1 and tkfwje 30; false sends 0 for both. zj is sent exactly as
		// given and is not adjusted for the 30.
		int tkfwje = 0;
		if (tkfw) {
			model.tkfw = 1;
			tkfwje = 30;
		} else {
			model.tkfw = 0;
			tkfwje = 0;
		}
		model.tkfwje = tkfwje;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Flow_app/create";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------用户支付成功回调------------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 用户支付成功回调
	 * 
	 * @param payID
	 *            :支付ID
	 * @param oid
	 *            :订单ID
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestPayNotify(String payID, String oid, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelPayNotify model = new JsonModelPayNotify();
		// payID is stored in the lower-case field payid; oid identifies the order created by
		// doRequestOrderCreate.
		model.payid = payID;
		model.oid = oid;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Flow_app/payment_success";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------------上传头像----------------------*/
	/*-----------------------------------------------------------*/
	/**
	 * 上传头像功能
	 * 
	 * @param mid
	 *            :个人中心id
	 * @param file
	 *            :头像图片(JPEG的Base64文本)
	 */
	public static void doRequestUploadHeadImg(String mid, String file, RequestListener listener) {
		RequestParams params = new RequestParams();
		// Unlike the JSON calls, mid and file go as two separate body fields, and file is the
		// Base64 text itself rather than a file part.
		params.addBodyParameter("mid", mid);
		params.addBodyParameter("file", file);
		String url = "http://www.school.example/index.php/Member_app/ajax_face";
		POST(url, params, listener);
	}

	/*------------------------------------------------------------*/
	/*-------------------请求是否绑定其他账户------------------*/
	/*------------------------------------------------------------*/
	/**
	 * 请求是否绑定其他账户
	 * 
	 * @param mid
	 *            :个人中心ID
	 * @param listener
	 *            :HTTP请求响应结果
	 * */
	public static void doRequestOtherLogin(String mid, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		// Uses ModelOtherLogin from the model package rather than a jsonmodel class, but is
		// serialised and sent the same way.
		ModelOtherLogin model = new ModelOtherLogin();
		model.mid = mid;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Login_app/zh_ip";
		POST(url, params, listener);

	}

	/**
	 * Sends mid and jid to the mkjg endpoint.
	 */
	public static void doRequestSubmit(String mid, String jid, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonSubmit model = new JsonSubmit();
		model.mid = mid;
		model.jid = jid;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Kc_app/mkjg";
		POST(url, params, listener);

	}

	/**
	 * Same JsonSubmit payload as doRequestSubmit; only the endpoint differs.
	 */
	public static void doRequestRepeat(String mid, String jid, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonSubmit model = new JsonSubmit();
		model.mid = mid;
		model.jid = jid;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Kc_app/delmk";
		POST(url, params, listener);
	}

	/**
	 * No payload; only the URL and POST's header are sent.
	 */
	public static void doRequestTeacher(RequestListener listener) {
		RequestParams params = new RequestParams();
		String url = "http://www.school.example/index.php/Index_app/list_teacher";
		POST(url, params, listener);
	}

	/**
	 * 微信支付统一下单，以XML作为请求体
	 */
	public static void doRequestCreateOrder(Context context, String body, String detail, String sign,
			String out_trade_no, long total_fee, String nonce_str, RequestListener listener) {
		// Builds the unified-order request as an XML body instead of form parameters. Each value
		// is inserted verbatim between its tags, so callers must pass text that is already valid
		// inside XML.
		RequestParams params = new RequestParams();
		String body1 = "<body>" + body + "</body>\n";
		String detail1 = "<detail>" + detail + "</detail>\n";
		String nonce_str1 = "<nonce_str>" + nonce_str + "</nonce_str>\n";
		String out_trade_no1 = "<out_trade_no>" + out_trade_no + "</out_trade_no>\n";
		// The client IP comes from IPUtils using the context passed in here, not the stored
		// uContext.
		String spbill_create_ip = "<spbill_create_ip>" + IPUtils.getIP(context) + "</spbill_create_ip>\n";
		String total_fee1 = "<total_fee>" + total_fee + "</total_fee>\n";
		String sign1 = "<sign>" + sign + "</sign>\n";
		// Elements are written in a fixed order with sign last. The sign passed in is placed as
		// given and is not computed here.
		String entity = "<xml>\n" + "<appid>YOUR_WX_APP_ID</appid>\n" + body1 + detail1 + "<mch_id>YOUR_MCH_ID</mch_id>\n" + nonce_str1
				+ "<notify_url>http://www.weixin.qq.com/wxpay/pay.php</notify_url>\n" + out_trade_no1
				+ spbill_create_ip + total_fee1 + "<trade_type>APP</trade_type>\n" + sign1 + "</xml>\n";
		// If the UTF-8 encoding were rejected, the exception is only printed, and the request
		// still goes out without this body.
		try {
			params.setBodyEntity(new StringEntity(entity, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Goes through POST, so the same connectivity gate applies and the XML reply reaches the
		// listener as text after the same markup replacement.
		String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
		POST(url, params, listener);
	}

	public static void doRequestGetWXAccessToken(String code, RequestListener listener) {
		// The authorisation code is appended to the query verbatim, without URL encoding.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
				+ code + "&grant_type=authorization_code";
		// The empty params are non-null, so GET also attaches its Cookie header to this external
		// request.
		RequestParams params = new RequestParams();
		GET(url, params, listener);
	}

	public static void doRequestRefreshWXAccessToken(String refreshToken, RequestListener listener) {
		// The refresh token is appended verbatim as the last query parameter.
		String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token="
				+ refreshToken;
		RequestParams params = new RequestParams();
		GET(url, params, listener);
	}

	public static void doRequestGetWXUserInfo(String access_toekn, String openID, RequestListener listener) {
		// Both the token and the openid are concatenated into the URL as given; the params object
		// stays empty.
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_toekn + "&openid=" + openID;
		RequestParams params = new RequestParams();
		GET(url, params, listener);
	}

	/**
	 * The QQ login sends mid with both access_token and openid.
	 */
	public static void doRequestQQLogin(String mid, String access_token, String openid, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelQQ model = new JsonModelQQ();
		model.mid = mid;
		model.access_token = access_token;
		model.openid = openid;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Login_app/app_qqlogin";
		POST(url, params, listener);
	}

	/**
	 * The WeChat login sends only openid besides mid.
	 */
	public static void doRequestWechatLogin(String mid, String openid, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelWechat model = new JsonModelWechat();
		model.mid = mid;
		model.openid = openid;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Login_app/app_wxlogin";
		POST(url, params, listener);
	}

	/**
	 * The Sina login sends only access_token besides mid, again in the query string of a POST.
	 */
	public static void doRequestSinaLogin(String mid, String access_token, RequestListener listener) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		JsonModelSina model = new JsonModelSina();
		model.mid = mid;
		model.access_token = access_token;
		String str = gson.toJson(model);
		params.addQueryStringParameter("arr", str);
		String url = "http://www.school.example/index.php/Login_app/app_sinalogin";
		POST(url, params, listener);
	}

}
