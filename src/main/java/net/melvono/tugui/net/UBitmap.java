/*
 * Downloads one image from the URL given to execute and decodes it on a background thread. The
 * Bitmap, or null on any failure, goes to the caller's Handler as a what 0 message.
 */
package net.melvono.tugui.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载图片, 结果以 what=0, obj=Bitmap(失败为null) 发给handler
 */
public class UBitmap extends AsyncTask<String, Void, Bitmap> {
	private Handler handler;

	public UBitmap(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			// Only params[0] is used, and both connect and read time out after 10 seconds.
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, so a reachable URL that is not
			// an image also ends up as a null Bitmap.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// onPostExecute runs on the main thread, and the message is delivered on the Handler's own
		// thread.
		handler.obtainMessage(0, bitmap).sendToTarget();
	}
}
