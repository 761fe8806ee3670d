/*
 * Sends the given parameters as a URL-encoded form POST to the URL given to execute, on a
 * background thread. The whole response is read as UTF-8 text. It is passed to the listener's
 * onSuccess on the main thread, and any exception instead yields null through the same callback.
 */
package net.melvono.tugui.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 后台以表单POST参数, 在主线程把响应交给listener; 失败时交null
 */
public class UNet extends AsyncTask<String, Void, String> {
	private RequestListener listener;
	private Map<String, String> params;

	public UNet(RequestListener listener, Map<String, String> params) {
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			StringBuilder body = new StringBuilder();
			// Joins entries as key=value with & between them, each part URL-encoded as UTF-8. For
			// example, {name: "a b", id: "7"} becomes name=a+b&id=7, in the map's iteration order.
			// A null key or value throws and produces a null result.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// setDoOutput must be set before getOutputStream, so that the body can be written as
			// the POST payload.
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			// Copies the response in 1 KB chunks until read returns -1 at end of stream, so a
			// response of any length is kept whole.
			while ((n = is.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Failures also come through onSuccess with null, so every listener has to handle a null
		// response.
		listener.onSuccess(result);
	}
}
