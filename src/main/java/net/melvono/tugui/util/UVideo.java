/*
 * Embeds a video player in an activity. initView inflates a portrait or landscape layout and wires
 * its controls, setUrl and setTitle supply the address and a cover image, and play builds a
 * MediaPlayer that prepares asynchronously. onPrepared seeks to any saved position, starts
 * playback and begins a Handler loop that refreshes the seek bar, time text and play icon. The
 * back and full-screen buttons hand position, address and title to another activity through Intent
 * extras. initView must run before setUrl, setTitle or play, since they use the views it finds.
 */
package net.melvono.tugui.util;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.WholeScreenVideoPlayActivity;
import net.melvono.tugui.base.BaseActivity;

public class UVideo implements View.OnClickListener,SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnBufferingUpdateListener,SeekBar.OnSeekBarChangeListener{
	/*初始化参数*/
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private TextView tv_progress;
	private ImageView iv_play_pause,iv_quanping,iv_video,iv_return;
	private TextView tv_head;
	private RelativeLayout btn_back;
	private BaseActivity context;
	private ProgressBar progressBar;
	private View view;
	public String url;
	private String currentUrl = "";
	/**
	 * Media length in milliseconds, 0 until onPrepared reads it.
	 */
	private int duration = 0;
	private String title = "";
	/**
	 * Position in milliseconds to seek to once prepared; -1 means start from the beginning.
	 */
	private int current = -1;
	/**
	 * Releases any existing player, so the next play click builds a fresh one for the new address;
	 * it does not start playback.
	 */
	public void setUrl(String url){
		this.url = url;
		currentUrl = url;
		duration = 0;	
		surfaceView.setBackgroundColor(Color.BLACK);
		if (mediaPlayer!=null) {
			mediaPlayer.release();
			mediaPlayer = null;		
		}
		
	}
	
	
	/**
	 * A non-null image hides the surface behind a cover picture until play shows the surface
	 * again.
	 */
	public void setTitle(String title,String imgUrl,DisplayImageOptions options) {
		tv_head.setText(title);
		this.title = title;
		if (imgUrl!=null) {
			surfaceView.setVisibility(View.INVISIBLE);
			iv_video.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgUrl, iv_video,options);
		
		}
	}
	public UVideo(BaseActivity activity, int current){
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.context = activity;
		this.current = current;
		
	}
	public int getCurrent(){
		return mediaPlayer!=null?mediaPlayer.getCurrentPosition():0;
	}
	
	
	public View initView(boolean isPortrait) {
		int width =  context.getResources().getDisplayMetrics().widthPixels;   
		int height =  context.getResources().getDisplayMetrics().heightPixels;   	
		
		if (isPortrait) {
			// Integer division comes first: a 1920-pixel-tall display gives 1920/5*2 = 768 pixels.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height/5*2);
			
			view = LayoutInflater.from(context).inflate(R.layout.layout_video_portrait, null);
			view.setLayoutParams(param);
			iv_video = (ImageView) view.findViewById(R.id.iv_video);
			iv_quanping = (ImageView) view.findViewById(R.id.iv_quanping);
			iv_quanping.setOnClickListener(this);
		}else {
			// The landscape branch does not look up the cover image or full-screen button; play
			// and onError check iv_video for null.
			view = LayoutInflater.from(context).inflate(R.layout.layout_video_landscape, null);	
			iv_return = (ImageView) view.findViewById(R.id.iv_return);
			iv_return.setOnClickListener(this);
		}
		
		btn_back = (RelativeLayout) view.findViewById(R.id.btn_back);
		tv_head = (TextView) view.findViewById(R.id.tv_course_head);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		iv_play_pause =  (ImageView) view.findViewById(R.id.iv_play_pause);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		
		tv_progress = (TextView) view.findViewById(R.id.tv_time);
		
		btn_back.setOnClickListener(this);
		iv_play_pause.setOnClickListener(this);
		return view;
	}
	public void play(){
		if (iv_video!=null) {
			iv_video.setVisibility(View.INVISIBLE);
		}
		surfaceView.setVisibility(View.VISIBLE);
		// Creates a new player on each call; onClick only calls play when mediaPlayer is null, and
		// setUrl and surfaceDestroyed release the old one first.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		// With no address, the player is created and its listeners are set, but no source is
		// given.
		if (context.isStringEmpty(url)) {
			return;
		}
		if (!url.startsWith("http")) {
			url = "http://"+url;
		}
		progressBar.setVisibility(View.VISIBLE);
		Uri uri = Uri.parse(url);
		try {
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			context.showToast("视频播放失败,请检查视频地址格式是否正确");
		}
	}

	/**
	 * Hands the position, the possibly prefixed address and the title back to the caller with
	 * result code 1, then closes the activity.
	 */
	private void back() {
		Intent back = new Intent();
		back.putExtra("time", getCurrent());
		back.putExtra("url", url);
		back.putExtra("title", title);
		context.setResult(1,back);
		context.finish();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				back();
				break;
			case R.id.iv_play_pause:
				// This button needs login info before playing; the iv_play case below runs the
				// same toggle without that check.
				if (context.getLoginInfo()!=null) {
					if (context.isStringEmpty(url)) {
						context.showToast("请选择课程目录中课节进行播放");
						return;
					}
					if (mediaPlayer!=null) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
						}else {
							mediaPlayer.start();
						}
						
					}else{
						play();
					}
				}else{
					context.showToast("请先登录");
				}
				break;
			case R.id.iv_return:
				back();
				break;
			case R.id.iv_play:
				if (context.isStringEmpty(url)) {
					context.showToast("请选择课程目录中课节进行播放");
					return;
				}
				if (mediaPlayer!=null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}else {
						mediaPlayer.start();
					}
					
				}else{
					play();
				}
				break;
			case R.id.iv_quanping:
				Intent fullScreen = new Intent(context, WholeScreenVideoPlayActivity.class);
				// With no player, the full-screen activity starts from 0; it is launched with
				// request code 1.
				if (mediaPlayer!=null) {
					fullScreen.putExtra("time", mediaPlayer.getCurrentPosition());
				}else {
					fullScreen.putExtra("time", 0);
				}
				fullScreen.putExtra("title", title);
				fullScreen.putExtra("url", currentUrl);
				context.startActivityForResult(fullScreen,1);
				break;
			default:
				break;
		}
		
	}
	/**
	 * A position equal to duration counts as finished and resets the controls as onCompletion
	 * does; otherwise it shows the position and the loading spinner. Before onPrepared, duration
	 * is 0, so setSeek(0) takes the reset branch.
	 */
	public void setSeek(int current){
		this.current = current;
		if (current!=duration) {
			seekBar.setProgress(current);
			progressBar.setVisibility(View.VISIBLE);
			tv_progress.setText(timeFormat(current)+"/"+timeFormat(duration));
		}else {
			progressBar.setVisibility(View.GONE);
			iv_play_pause.setImageResource(R.drawable.play);
			seekBar.setProgress(0);
			tv_progress.setText("00:00"+"/"+timeFormat(duration));
		}	
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 释放播放器并清空地址
		if (mediaPlayer != null ) {
			// This also stops the refresh loop; with no player, nothing is cleared. The emptied
			// url makes the next play click show the empty-address toast until setUrl runs again.
			mediaPlayer.release();// 释放资源
			mediaPlayer = null;
			handler.removeMessages(1);
			currentUrl = "";
			url = "";
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);
		iv_play_pause.setImageResource(R.drawable.play);
		seekBar.setProgress(0);
		tv_progress.setText("00:00"+"/"+timeFormat(duration));		
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A saved position such as 90000 resumes at 1:30; it is reset to -1 so a later prepare
		// does not seek again.
		if (current>=0) {
			mediaPlayer.seekTo(current);
			current = -1;
		}
		mediaPlayer.start();
		mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);
		
		seekBar.setProgress(current);
		// The seek bar's maximum is the duration in milliseconds, so its progress values are
		// positions the player can seek to directly.
		duration = mediaPlayer.getDuration();
		seekBar.setMax(duration);
		
		tv_progress.setText("00:00"+"/"+timeFormat(duration));
		seekBar.setOnSeekBarChangeListener(this);
		// Starts a 500 ms refresh loop that reposts itself until surfaceDestroyed releases the
		// player. A chain already running is replaced, so only one runs.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (iv_video!=null) {
			iv_video.setVisibility(View.VISIBLE);
		}
		progressBar.setVisibility(View.GONE);
		context.showToast("视频加载失败");
		iv_play_pause.setImageResource(R.drawable.pause);
		tv_progress.setText(timeFormat(mediaPlayer.getCurrentPosition())+"/"+timeFormat(duration));
		// Returning false makes MediaPlayer call onCompletion next, which resets the controls.
		return false;
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		int current = mediaPlayer.getCurrentPosition();
		// This is the part of the whole length already buffered: duration 200000 at 30 percent
		// gives 60000 ms, and a position at or past that shows the spinner. The product stays
		// within int range only for durations up to 21474836 ms.
		int buffer = duration * percent / 100;
		if (current>=buffer) {
			progressBar.setVisibility(View.VISIBLE);
		}else {
			progressBar.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Built with the looper of the thread that creates this object, so its updates touch views on
	 * that thread; only onPrepared and surfaceDestroyed remove a pending message 1.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					
					iv_play_pause.setImageResource(R.drawable.pause);
					seekBar.setProgress(mediaPlayer.getCurrentPosition());
					// The black background stays until playback has moved past position 0, hiding
					// the surface before the first frame shows.
					if (mediaPlayer.getCurrentPosition()>0) {
						surfaceView.setBackgroundColor(Color.TRANSPARENT);
						progressBar.setVisibility(View.GONE);					
					}
					tv_progress.setText(timeFormat(mediaPlayer.getCurrentPosition())+"/"+timeFormat(duration));
				}
	            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
	            	iv_play_pause.setImageResource(R.drawable.play);
				}
				
				handler.sendEmptyMessageDelayed(1, 500);//每500毫秒发送一次消息
			}
		}
	};
	public String currentUrl(){
		return currentUrl;
	}
	
	/**
	 * Formats milliseconds as minutes:seconds through Date in GMT, with hours from one hour on, so
	 * 3725000 ms shows "01:02:05".
	 */
	private String timeFormat(long currentPosition) {
		SimpleDateFormat sdf = new SimpleDateFormat(currentPosition >= 3600000 ? "HH:mm:ss" : "mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Date counts from the epoch in GMT, so HH wraps after a day: 90000000 ms formats as
		// "01:00:00".
		Date date = new Date(currentPosition);
		return sdf.format(date);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (progress>=0) {
			// Only user drags seek; the handler's setProgress calls arrive with fromUser false and
			// just refresh the time text.
			if (fromUser && mediaPlayer!=null) {
				mediaPlayer.seekTo(progress);
			}
			if (mediaPlayer!=null) {
				tv_progress.setText(timeFormat(progress)+"/"+timeFormat(mediaPlayer.getDuration()));				
			}
			
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
