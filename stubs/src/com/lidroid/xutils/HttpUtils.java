// Stand-in for xUtils 2 (not served): HttpUtils sends the request with HttpURLConnection off the main thread, answers on it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Each send starts its own thread and makes a single attempt, unlike xUtils HttpUtils, which runs
 * requests on a shared thread pool and retries failed ones.
 */
public class HttpUtils {

	/** No cache is kept: every request reaches the server. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final RequestParams p = params != null ? params : new RequestParams();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(p.appendQuery(url)).openConnection();
				c.setRequestMethod(method.name());
				p.writeTo(c, method == HttpRequest.HttpMethod.POST);
				int code = c.getResponseCode();
				InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
				String body = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
				List<Header> headers = new ArrayList<>();
				for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet())
					if (e.getKey() != null)
						for (String v : e.getValue())
							headers.add(new BasicHeader(e.getKey(), v));
				c.disconnect();
				if (code < 300) {
					ResponseInfo<T> info = new ResponseInfo<>(headers, (T) body);
					main.post(() -> callBack.onSuccess(info));
				} else {
					main.post(() -> callBack.onFailure(new HttpException("HTTP " + code), body));
				}
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e.toString()), e.toString()));
			}
		}).start();
		return new HttpHandler<T>();
	}
}
