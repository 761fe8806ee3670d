/*
 * Call builder() first: it inflates the sheet layout, wires the cancel row and creates the Dialog,
 * and every later method uses the Dialog or views it stores. setTitle, setCancelable,
 * setCanceledOnTouchOutside and addSheetItem return this, so a chain ends with show(). Each added
 * row holds its own number and listener, fixed when it is added.
 */
package net.melvono.tugui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melvono.tugui.R;

/**
 * 底部弹出的选择菜单; 点击条目后关闭并回调其序号(从1开始)
 */
public class ActionSheetDialog {
	private Context context;
	/**
	 * Null until builder() runs; every method except the constructor reaches it directly or
	 * through a row's click.
	 */
	private Dialog dialog;
	private TextView txt_title;
	/**
	 * Parent of the item rows; its child count also numbers the next row added.
	 */
	private LinearLayout lLayout_content;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		// Inflated with no parent, so the root's own layout params are not applied; the window
		// size set below decides how wide the sheet is.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel row only closes the sheet; no item listener is called.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// Full screen width and content height; with BOTTOM gravity the sheet lies along the
		// bottom edge.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// Taken when the row is added, from the rows already there: with two rows present the new
		// one reports 3.
		final int which = lLayout_content.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(name);
		item.setTextSize(18);
		item.setTextColor(color.color);
		item.setGravity(Gravity.CENTER);
		// 48 dp in pixels, truncated by the cast: density 2.0 gives 96, density 1.33 gives 63.84,
		// stored as 63.
		int height = (int) (48 * context.getResources().getDisplayMetrics().density);
		item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closed before the listener runs, so anything the listener shows opens with the
				// sheet already gone.
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		lLayout_content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public enum SheetItemColor {
		/**
		 * ARGB with alpha byte FF, so the text is fully opaque.
		 */
		Blue(0xFF037BFF);

		private int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
