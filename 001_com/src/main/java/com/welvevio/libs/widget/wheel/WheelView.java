/*
 * A plain View subclass with only the XML-inflation constructor; it adds no drawing or behavior
 * beyond View.
 */
package com.welvevio.libs.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件，滚轮的监听器（OnWheelChangedListener等）以它为参数；应用中尚未使用滚轮。
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
