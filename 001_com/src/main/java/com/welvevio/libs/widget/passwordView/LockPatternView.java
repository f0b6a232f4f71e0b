/*
 * A 3x3 gesture pad. onTouchEvent adds cells to pattern as the finger passes inside their hit
 * circle, notifies the listener at touch-down and at lift-up, and redraws after every event.
 * onDraw paints every dot, rings the selected ones and joins them with a path that follows the
 * finger while inProgress is true. The caller switches to ERROR colors through setPattern and can
 * schedule clearPatternRunnable to empty the pattern and return to DEFAULT.
 */
package com.welvevio.libs.widget.passwordView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.welvevio.libs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3的手势密码控件：手指划过的点连成图案，抬起时回调OnPatternListener
 */
public class LockPatternView extends View {

	/** 图案的显示方式：正常或错误（错误色） */
	public enum DisplayMode {
		DEFAULT, ERROR
	}

	/**
	 * 九个点中的一个；每个点只有一个实例，可直接比较
	 */
	public static final class Cell {
		/**
		 * One shared instance per index 0-8, so pattern.contains and other list lookups match
		 * cells by identity.
		 */
		private static final Cell[] CELLS = new Cell[9];

		static {
			for (int i = 0; i < 9; i++) {
				CELLS[i] = new Cell(i);
			}
		}

		private final int index;

		private Cell(int index) {
			this.index = index;
		}

		/**
		 * 序号：行 * 3 + 列 (0-8)
		 */
		public int getIndex() {
			return index;
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternComplete(List<Cell> pattern);
	}

	private final List<Cell> pattern = new ArrayList<Cell>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private OnPatternListener onPatternListener;
	private DisplayMode displayMode = DisplayMode.DEFAULT;
	private int normalColor;
	private int outerCircleColor;
	private int errorColor;
	/**
	 * True from ACTION_DOWN until ACTION_UP; only during that span does the drawn path extend to
	 * the last touch point.
	 */
	private boolean inProgress;
	private float touchX;
	private float touchY;

	/**
	 * Posted on the view's message queue, so it runs on the UI thread that also handles touches
	 * and drawing.
	 */
	private final Runnable clearPatternRunnable = new Runnable() {
		@Override
		public void run() {
			pattern.clear();
			displayMode = DisplayMode.DEFAULT;
			invalidate();
		}
	};

	public LockPatternView(Context context) {
		super(context);
		normalColor = getResources().getColor(R.color.grey_b2b2b2);
		outerCircleColor = getResources().getColor(R.color.outer_circle_default_color);
		errorColor = getResources().getColor(R.color.error_color);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	public void setPattern(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	/**
	 * delay毫秒后清除图案
	 */
	public void postClearPatternRunnable(long delay) {
		// Removing first keeps at most one clear pending, so a second call restarts the delay
		// instead of queuing another run.
		removeCallbacks(clearPatternRunnable);
		postDelayed(clearPatternRunnable, delay);
	}

	public void removePostClearPatternRunnable() {
		removeCallbacks(clearPatternRunnable);
	}

	/**
	 * 选中的点和连线的颜色，如 "#00AAEE"
	 */
	public void setOuterCircleColor(String color) {
		outerCircleColor = Color.parseColor(color);
		invalidate();
	}

	/**
	 * 错误时的颜色
	 */
	public void setErrorColor(String color) {
		errorColor = Color.parseColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square view. If one side measured 0, the other side is used instead, so 600x0
		// becomes 600x600.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		// Based on width alone; this matches the height because onMeasure makes the view square.
		return getWidth() / 3f;
	}

	private float centerX(int index) {
		return (index % 3 + 0.5f) * cellSize();
	}

	private float centerY(int index) {
		return (index / 3 + 0.5f) * cellSize();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellSize = cellSize();
		int selectedColor = displayMode == DisplayMode.ERROR ? errorColor : outerCircleColor;
		paint.setStrokeWidth(cellSize / 30);
		for (int i = 0; i < 9; i++) {
			// contains scans at most 9 cells for each dot, which is cheap at this size.
			boolean selected = pattern.contains(Cell.CELLS[i]);
			paint.setColor(selected ? selectedColor : normalColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(centerX(i), centerY(i), cellSize / 10, paint);
			if (selected) {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(centerX(i), centerY(i), cellSize * 0.3f, paint);
			}
		}
		if (!pattern.isEmpty()) {
			path.reset();
			for (int i = 0; i < pattern.size(); i++) {
				int index = pattern.get(i).getIndex();
				if (i == 0) {
					path.moveTo(centerX(index), centerY(index));
				} else {
					path.lineTo(centerX(index), centerY(index));
				}
			}
			// While dragging, the line runs on from the last selected dot to the finger.
			if (inProgress) {
				path.lineTo(touchX, touchY);
			}
			paint.setColor(selectedColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch always starts from an empty pattern, and the listener hears
				// onPatternStart before the first cell is tested.
				pattern.clear();
				inProgress = true;
				if (onPatternListener != null) {
					onPatternListener.onPatternStart();
				}
				addCellAt(touchX, touchY);
				break;
			case MotionEvent.ACTION_MOVE:
				addCellAt(touchX, touchY);
				break;
			case MotionEvent.ACTION_UP:
				inProgress = false;
				if (!pattern.isEmpty() && onPatternListener != null) {
					// The listener gets a copy, so a later clear or a new touch doesn't change the
					// list it holds. Lifting without touching any dot reports nothing.
					onPatternListener.onPatternComplete(new ArrayList<Cell>(pattern));
				}
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	/**
	 * 手指落在某个点的圈内且该点未选中时选中它
	 */
	private void addCellAt(float x, float y) {
		float cellSize = cellSize();
		// Truncation picks the grid cell. With width 300, cellSize is 100, so touch (160, 40) maps
		// to column 1, row 0, index 1.
		int column = (int) (x / cellSize);
		int row = (int) (y / cellSize);
		if (column < 0 || column > 2 || row < 0 || row > 2) {
			return;
		}
		int index = row * 3 + column;
		float dx = x - centerX(index);
		float dy = y - centerY(index);
		// 0.09 is 0.3 squared, so a touch counts only inside the 0.3·cellSize ring drawn around
		// selected dots. For touch (160, 40), the squared distance to center (150, 50) is 200 <
		// 900, so cell 1 is added; later passes over it are ignored.
		if (dx * dx + dy * dy < cellSize * cellSize * 0.09f
				&& !pattern.contains(Cell.CELLS[index])) {
			pattern.add(Cell.CELLS[index]);
		}
	}
}
