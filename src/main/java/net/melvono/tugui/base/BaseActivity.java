/*
 * Base screen that every subclass builds on: onCreate puts a shared frame (action bar, progress
 * overlay, content container) on screen, and subclasses then call setView with their own layout,
 * which inflates it and runs initViews and setListeners. The progress overlay and a Handler share
 * the progressTicks and ispshow fields to time out loading after about twelve seconds. Each
 * instance is registered with the application and the event bus in onCreate and leaves the bus in
 * onDestroy. It also holds helpers for login state, toasts, validation, JSON parsing, a list popup
 * and passing data between screens through a static field.
 */
package net.melvono.tugui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.PopAdapter;
import net.melvono.tugui.application.TApplication;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.util.UPrefrence;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseActivity extends FragmentActivity{
	/** 日志打印控关 */
	public final static boolean LOG_SWITCH = false;
	/** 日志打印标签 */
	public final static String TAG = "tag";
	private View activity_view = null;
	/** 进度条布局 */
	private RelativeLayout rl_progress;
	/** 顶部actionbar */
	private RelativeLayout rl_actionbar;
	/** 左按钮 */
	private TextView btn_left;
	/** 承载View的容器 */
	private LinearLayout view_container;
	/** 右按钮 */
	private TextView btn_right;
	private TextView tv_title;
	/** 进度条图片动画 */
	private ImageView base_progress;
	/** 进度提示TextView */
	private TextView base_tv_message;
	/** 通用的上下文对象 */
	public Context context;
	public BitmapUtils bitmapUtils;
	public DisplayImageOptions options;
	public int REQUEST_ING = 0;
	public int REQUEST_OUTTIME = 1;
	/**
	 * Counts the one-second handler messages since the overlay was last shown; dismissProgress and
	 * showProgress both reset it to zero.
	 */
	private int progressTicks = 0;
	public View getRootView(){
		return findViewById(R.id.root_view);
	}
	public void showActionBar(){
		rl_actionbar.setVisibility(View.VISIBLE);
	}
	public void dismissActionBar(){
		rl_actionbar.setVisibility(View.GONE);
	}
	public View getCustomActionBar(){
		return rl_actionbar;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The event bus registration here is paired with the unregister in onDestroy.
		TApplication.addActivity(this);
		EventBus.getDefault().register(this); 
		context = this;
		setContentView(R.layout.activity_base);
		
		rl_actionbar = (RelativeLayout) findViewById(R.id.rl_actionbar);
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		base_progress = (ImageView) findViewById(R.id.progressBar);
		base_tv_message = (TextView) findViewById(R.id.base_tv_message);
		// The loading animation starts now, but it is only seen while rl_progress is visible.
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		base_progress.startAnimation(operatingAnim);
		bitmapUtils = new BitmapUtils(context);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.defulat_img)
		.showImageOnFail(R.drawable.defulat_img)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Login state is read once here; loggedIn is true only when a stored ModelLoginInfo exists
		// and its id is not blank, so a later login does not change isLogin until the screen is
		// created again.
		loginInfo = UPrefrence.getClass(ModelLoginInfo.class);
		if(loginInfo!=null){
			if(isStringEmpty(loginInfo.id)){
				loggedIn = false;
			}else{
				loggedIn=true;
			}
		}else{
			loggedIn = false;
		}
		
	}
	private ModelLoginInfo loginInfo;
	/** 获取登陆状态 */
	public boolean isLogin(){
		return loggedIn;
	}
	public ModelLoginInfo getLoginInfo(){
		return loginInfo;
	}
	private boolean loggedIn = false;
	public boolean ispshow = false;
	/** 显示进度条 */
	public void showProgress(){
		showProgress("努力加载中...");
	}
	/** 关闭进度条 */
	public void dismissProgress(){
		ispshow = false;
		progressTicks = 0;
		rl_progress.setVisibility(View.GONE);
	}
	/** 显示进度条并提示信息 */
	public void showProgress(String msg){
		base_tv_message.setText(msg);
		ispshow = true;
		progressTicks = 0;
		rl_progress.setVisibility(View.VISIBLE);
		// Any pending tick is removed first, so calling showProgress twice in a row leaves only
		// one timer chain running.
		handler.removeMessages(REQUEST_ING);
		handler.sendEmptyMessageDelayed(REQUEST_ING, 1000);
	}
	
	/**
	 * Runs one tick per second while the overlay shows. showProgress queues the first tick at 1 s
	 * with progressTicks 0; each tick adds one and queues the next. At the 12 s tick progressTicks
	 * is 11, which is more than 10, so the overlay closes and the timeout toast shows. Once
	 * ispshow is false the chain stops queuing.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==REQUEST_ING){
				if(progressTicks>10){	//请求超时
					dismissProgress();
					showToast("网络请求超时");
				}else{
					if(ispshow){		//如果进度条正在显示
						handler.sendEmptyMessageDelayed(REQUEST_ING, 1000);
						progressTicks++;
					}
				}
			}
		}
	};
	
	/** 添加布局 */
	@SuppressWarnings("deprecation")	
	public void setView(int layout){
		view_container = (LinearLayout) findViewById(R.id.base_view_container);
		view_container.removeAllViews();
		activity_view = LayoutInflater.from(context).inflate(layout, null);
		view_container.addView(activity_view);
		ViewUtils.inject(this);
		initViews();
		setListeners();
	}

	/** 显示Toast */
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	public void showToast(int resMsg){
		Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Only space characters are removed before the check, so "   " counts as empty but a string
	 * holding only tabs does not.
	 */
	public boolean isStringEmpty(String s){
		if(!TextUtils.isEmpty(s)){
			return TextUtils.isEmpty(s.replaceAll(" ", ""));
		}
		return true;
	}
	
	public void Log_d(String msg){
		Log.d(TAG, msg);
	}
	public void Log_v(String msg){
		Log.v(TAG, msg);
	}
	public void Log_e(String msg){
		Log.e(TAG, msg);
	}
	public void Log_w(String msg){
		Log.w(TAG, msg);
	}
	public void Log_i(String msg){
		Log.i(TAG, msg);
	}

	/** 初始化控件 */
	public abstract void initViews();
	/** 为控件添加监听 */
	public abstract void setListeners();

	/**初始化顶部ActionBar 
	 * @param leftBtn 左按钮的文本；当为叉号时用""
	 * @param drawableForLeftBtn 左按钮的图标	显示返回箭头时用
	 * @param title 头部标题文本
	 * @param rightBtn 右按钮的文本
	 * @param drawableForRightBtn 右按钮的图标
	 * @param backgroundDrawable ActionBar的背景
	 */
	protected void initActionBar(String leftBtn, Drawable drawableForLeftBtn,
			String title, String rightBtn, Drawable drawableForRightBtn, Drawable backgroundDrawable) {
		btn_left = (TextView) findViewById(R.id.base_btn_left);
		btn_right = (TextView) findViewById(R.id.base_btn_right);
		tv_title = (TextView) findViewById(R.id.base_tv_title);
		if(backgroundDrawable!=null){
			rl_actionbar.setBackgroundDrawable(backgroundDrawable);
		}
		if (tv_title != null) {
			tv_title.setText(title);
		}
		if (btn_left != null) {
			if (leftBtn == null && drawableForLeftBtn == null) {
				btn_left.setVisibility(View.GONE);
			} else {
				btn_left.setVisibility(View.VISIBLE);
				btn_left.setText(leftBtn == null ? "" : leftBtn);
				if (drawableForLeftBtn != null) {
					// setCompoundDrawables draws nothing unless the drawable has bounds, so the
					// bounds are set to its minimum size first.
					drawableForLeftBtn.setBounds(0, 0,
							drawableForLeftBtn.getMinimumWidth(),
							drawableForLeftBtn.getMinimumHeight());
					btn_left.setCompoundDrawables(drawableForLeftBtn, null,
							null, null);
				}
				btn_left.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						doLeftButtonClick(v);
					}
				});
			}
		}
		if (btn_right != null) {
			if (rightBtn == null && drawableForRightBtn == null) {
				btn_right.setVisibility(View.GONE);
			} else {
				btn_right.setVisibility(View.VISIBLE);
				btn_right.setText(rightBtn == null ? "" : rightBtn);
				if (drawableForRightBtn != null) {
					drawableForRightBtn.setBounds(0, 0,
							drawableForRightBtn.getMinimumWidth(),
							drawableForRightBtn.getMinimumHeight());
					btn_right.setCompoundDrawables(null, null,
							drawableForRightBtn, null);
				}
				btn_right.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						doRightButtonClick(v);
					}
				});
			}
		}
	}
	public TextView getRightButton(){
		return btn_right;
	}
	public TextView getLeftButton(){
		return btn_left;
	}
	public void setTitle(String text){
		tv_title.setText(text);
	}
	/** 监听右按钮点击事件 */
	public void doRightButtonClick(View v) {}
	/** 监听左按钮点击事件 */
	public void doLeftButtonClick(View v) {
		finish();
	}
	/** 验证手机点 */
	public boolean isPhoneNumber(String phone){
        String reg = "^[1]([3][0-9]{1}|47|50|51|52|53|55|56|57|58|59|70|76|77|78|80|81|82|83|84|85|86|87|88|89)[0-9]{8}$";
        
        Pattern p=Pattern.compile(reg);
        Matcher m=p.matcher(phone);
        return m.find();
    }    
	
	public boolean isEmail(String email){ 
	    // Null or empty input returns false before matching; matches requires the whole string to
	    // fit the pattern.
	    if (null==email || "".equals(email)) return false;  
	    Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");//复杂匹配 
	    Matcher m = p.matcher(email);  
	    return m.matches();  
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the overlay shows, any key only closes it. super is skipped, so the key's default
		// handling from onKeyDown does not run.
		if(ispshow){
			dismissProgress();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**跳转至指定activity*/
	public <T> void jump(Class<T> clazz,Object obj){
		BaseValue.obj = obj;
		Intent intent = new Intent(context,clazz);
		startActivity(intent);
	}
	public Object getData(){
		return BaseValue.obj;
	}
	
	public <T> T parse(String json,Class<T> clazz){
		return new Gson().fromJson(json, clazz);
	}
	
	private OnPopItemClickListener clickListener;
	private PopupWindow popupWindow;

	/**
	 * Each call builds a new focusable PopupWindow and replaces the field, so dismissPop closes
	 * only the newest one. Tapping a row hands that list element to the listener set through
	 * setOnPopItemClickListener and then closes the popup.
	 */
	public <T> void showPop(View dropView,final List<T> list){
		int h = getResources().getDisplayMetrics().heightPixels;
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
		// The height is half the screen, e.g. 960 for a 1920-pixel
		// display.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,h/2,true);
		ListView listView = (ListView) contentView.findViewById(R.id.pop_listview);
		TextView tv_close = (TextView) contentView.findViewById(R.id.tv_close);
		tv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissPop();
				// The close label also calls the doClick hook, which is empty unless a subclass
				// overrides it.
				doClick();
			}
		});
		PopAdapter<T> adapter = new PopAdapter<T>(context,list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				clickListener.popItemClick(list.get(position));
				dismissPop();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go on to the popup's own views.
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAsDropDown(dropView);
		popIsShow = true;
	}
	public void setOnPopItemClickListener(OnPopItemClickListener clickListener){
		this.clickListener = clickListener;
	}
	public void dismissPop(){
		popIsShow=false;
		popupWindow.dismiss();
	}
	private boolean popIsShow = false;
	public boolean isPopWindowShow(){
		return popIsShow;
	}
	public void doClick(){}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending ticks are removed so the handler does not touch views after the screen is gone.
		handler.removeMessages(REQUEST_ING);
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Receives String events posted on the event bus; the body is empty, so subclasses override it
	 * to react.
	 */
	@Subscriber
	public void updateByEventBus(String s){
		
	}
	
	public String priceFormat(double price){
		String priceStr="0";
		// Zero and negative prices return "0". Otherwise the grouping pattern adds commas and
		// always two decimals, e.g. 1234567.8 gives "1,234,567.80".
		if(price>0)
		{
			DecimalFormat myFormatter = new DecimalFormat("###,###.00");
			priceStr = myFormatter.format(price);
		}
		return priceStr;
	}
}
