// Stand-in for xUtils 2 (not served): BitmapUtils loads an image URL off the main thread into a view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each call downloads the image afresh with no memory or disk cache, unlike xUtils BitmapUtils,
 * which caches loaded bitmaps.
 */
public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	public void display(final View view, final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				Bitmap bm;
				try (InputStream in = c.getInputStream()) {
					bm = BitmapFactory.decodeStream(in);
				}
				main.post(() -> {
					if (view instanceof ImageView)
						((ImageView) view).setImageBitmap(bm);
					else
						view.setBackground(new BitmapDrawable(view.getResources(), bm));
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
	}
}
