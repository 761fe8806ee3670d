/*
 * An ImageView subclass with only the XML-inflation constructor and no behaviour of its own.
 */
package net.melvono.tugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像
 */
public class PrototypeImageView extends ImageView {

	public PrototypeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
