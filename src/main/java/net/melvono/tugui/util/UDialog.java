/*
 * Shows one full-screen popup dialog at a time from static state. The view-based createDialog
 * sizes a PopupWindow to the whole display, centres it on the activity's root view and plays the
 * show animation. The text overloads inflate a title, message and button layout and route button
 * clicks to caller listeners or to dismiss. dismiss needs an earlier createDialog call, since it
 * uses the stored window, view and activity.
 */
package net.melvono.tugui.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;

public class UDialog {
	/**
	 * Only the most recent window is kept; a new createDialog replaces this reference without
	 * closing the earlier window.
	 */
	private static PopupWindow popupWindow;
	private static View view;
	/**
	 * Only createDialog and dismiss change this flag.
	 */
	private static  boolean isShow = false;
	private static BaseActivity uContext;
	private static View.OnClickListener dismissClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public static void createDialog(final BaseActivity context,View contentView,boolean outTouchabale){
		view = contentView;
		uContext = context;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		popupWindow = new PopupWindow(contentView,width,height); 
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_black_light));
		popupWindow.setOutsideTouchable(outTouchabale);
		// Returning false leaves every touch to the window's own handling, including closing on an
		// outside touch when that is enabled.
		popupWindow.setTouchInterceptor(new View.OnTouchListener()  {
			@Override
			public boolean onTouch(View v, MotionEvent event) {					
				return false;
			}			
		});	
		popupWindow.showAtLocation(context.getRootView(), Gravity.CENTER, 0, 0);
		contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.udialog_show));
		isShow = true;
		
		
	}
	/**
	 * A caller listener replaces dismissClick outright, so it must call dismiss itself if the
	 * dialog should close on that click.
	 */
	public static void createDialog(BaseActivity activity,String title,String message,boolean outTouchabale,android.view.View.OnClickListener sureClickListener,android.view.View.OnClickListener cancelClickListener){
		View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) contentView.findViewById(R.id.tv_dialog_message);
		Button btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		tv_title.setText(title);
		tv_message.setText(message);
		// With no listener the button just closes the dialog.
		if(sureClickListener!=null){
			btn_sure.setOnClickListener(sureClickListener);
		}else{
			btn_sure.setOnClickListener(dismissClick);
		}
		if(cancelClickListener!=null){
			btn_cancel.setOnClickListener(cancelClickListener);
		}else{
			btn_cancel.setOnClickListener(dismissClick);
		}
		createDialog(activity,contentView,outTouchabale);
	}
	public static void createDialog(BaseActivity activity,String title,String message,boolean outTouchabale,android.view.View.OnClickListener sureClickListener){
		View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) contentView.findViewById(R.id.tv_dialog_message);
		Button btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		// GONE rather than INVISIBLE, so the hidden cancel button takes no layout space.
		btn_cancel.setVisibility(View.GONE);
		tv_title.setText(title);
		tv_message.setText(message);
		if(sureClickListener!=null){
			btn_sure.setOnClickListener(sureClickListener);
		}else{
			btn_sure.setOnClickListener(dismissClick);
		}
		
		createDialog(activity,contentView,outTouchabale);
	}
	/**
	 * Closes whichever window the last createDialog opened.
	 */
	public static void dismiss() {
		isShow = false;
		view.startAnimation(AnimationUtils.loadAnimation(uContext, R.anim.udialog_dismiss));
		popupWindow.dismiss();
	}
	
	/**
	 * @return 当前dialog是否显示
	 */
	public static boolean isShow() {
		return isShow;
	}
	
}
