/*
 * ImageView that clips its drawing to the largest circle centered in the view.
 */
package com.welvevio.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView（头像）
 */
public class RoundImageView extends ImageView {
	private final Path clipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path field is reused and reset on each draw, so onDraw allocates nothing.
		clipPath.reset();
		// A 100 x 60 view gives a circle of radius 30 centered at (50, 30).
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Clipping comes before super.onDraw, so the image is drawn inside the circle. The
		// background is drawn earlier by View.draw and is not clipped.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
