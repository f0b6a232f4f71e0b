/*
 * A small, read-only 3x3 preview of a gesture pattern. setIndicator marks each cell's index in
 * selected and redraws. onDraw paints marked cells as filled circles and the rest as outlines.
 * Only which cells are marked is shown; their order in the pattern is not.
 */
package com.welvevio.libs.widget.passwordView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.welvevio.libs.R;

import java.util.List;

/**
 * 手势密码的小图示：3x3的点，已设置的图案中的点实心显示
 */
public class LockPatternIndicator extends View {
	/**
	 * Indexed by Cell.getIndex (0-8): setIndicator and setDefaultIndicator write it, and onDraw
	 * reads it.
	 */
	private final boolean[] selected = new boolean[9];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int normalColor;
	private final int selectedColor;

	public LockPatternIndicator(Context context) {
		super(context);
		normalColor = getResources().getColor(R.color.grey_b2b2b2);
		selectedColor = getResources().getColor(R.color.blue_00aaee);
	}

	/**
	 * 显示图案
	 */
	public void setIndicator(List<LockPatternView.Cell> pattern) {
		setDefaultIndicator();
		for (LockPatternView.Cell cell : pattern) {
			selected[cell.getIndex()] = true;
		}
		invalidate();
	}

	/**
	 * 清空图案
	 */
	public void setDefaultIndicator() {
		for (int i = 0; i < 9; i++) {
			selected[i] = false;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the shorter side so the grid stays square. For example, a 90x120 view gives
		// cellSize 30, so cell 5 is centered at (75, 45) with radius 7.5.
		float cellSize = Math.min(getWidth(), getHeight()) / 3f;
		paint.setStrokeWidth(cellSize / 15);
		for (int i = 0; i < 9; i++) {
			paint.setColor(selected[i] ? selectedColor : normalColor);
			paint.setStyle(selected[i] ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle((i % 3 + 0.5f) * cellSize, (i / 3 + 0.5f) * cellSize,
					cellSize / 4, paint);
		}
	}
}
