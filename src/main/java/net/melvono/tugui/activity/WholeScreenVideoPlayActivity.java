/*
 * Plays a single video full screen from the url, title and start time given in the intent. On Back
 * it reports the current playback position, along with the url and title, as result code 1, so the
 * caller can resume at that point.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.util.UVideo;

public class WholeScreenVideoPlayActivity extends BaseActivity {

	@ViewInject(R.id.ll_video_container)
	private LinearLayout ll_video_container;

	private String url = "";

	private String title = "";

	private int current_times = 0;

	private UVideo uv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_whole_screen);
	}

	@Override
	public void setListeners() {

	}

	@Override
	public void initViews() {
		dismissActionBar();
		Intent intent = getIntent();
		if (null != intent) {
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			// The start time defaults to 0 when the intent has no "time" extra, and it is passed
			// to the UVideo constructor.
			current_times = intent.getIntExtra("time", 0);
			uv = new UVideo(this, current_times);
			View view = uv.initView(false);
			// The player view is added even with an empty url, but playback starts only when a url
			// is present.
			ll_video_container.addView(view);
			if (!isStringEmpty(url)) {
				uv.setTitle(title, null, null);
				uv.setUrl(url);
				uv.play();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() finishes the activity with its result set, and the key event is still handed
			// on to the superclass afterwards.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		if (null != uv) {
			Intent intent = new Intent();
			intent.putExtra("time", uv.getCurrent());
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			setResult(1, intent);
			finish();
		} else {
			finish();
		}
	}
}
