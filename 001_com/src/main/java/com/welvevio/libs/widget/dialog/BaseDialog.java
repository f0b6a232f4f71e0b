/*
 * Builds a dialog without a title bar, entirely in code, as a vertical stack. From top to bottom
 * it holds a title area with a single-line bold text view, a content area with a centered text
 * view, a thin horizontal divider, and a row of buttons split by a thin vertical divider. A
 * constructor runs one of two builders, which read the size, color and padding fields at that
 * moment and store each created view in a field. Afterwards callers set text and click callbacks
 * on the stored views, or swap a whole area for their own view. Subclasses reach the protected
 * fields and the getters to restyle or extend the layout.
 */
package com.welvevio.libs.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevio.libs.utils.DisplayUtils;
import com.welvevio.libs.utils.ResourceIdUtils;

public class BaseDialog extends Dialog {
	public static final int LINE_HEIGHT = 1;//分隔线的高度,dp
	protected Context mContext;
	/**
	 * This starts as 10 dp and is overwritten with its pixel value when a builder runs. After
	 * construction it holds pixels, and subclasses read it as pixels.
	 */
	protected int padding = 10;
	/**
	 * These hold only the last text passed to the matching button setter.
	 */
	private String leftButtonText, middleButtonText;
	protected String rightButtonText;
	/**
	 * The size and color fields are read only while a builder styles the views, which happens
	 * inside the constructor. Changing them afterwards does not restyle views that are already
	 * built.
	 */
	private int titleTextSize = 18;
	private int titleTextColor = Color.BLACK;
	private int middleTextSize = 16;
	protected int bottomTextSize = 16;
	protected int contentTextColor = 0xff333333;
	protected int lineColor = 0xffcdcdd2;
    protected int leftButtonTextColor = 0xff007aff;
    protected int rightButtonTextColor = 0xff007aff;
	/**
	 * mainLayout becomes the dialog's content view and holds titleView, contentView, lineView and
	 * bottomView in that order.
	 */
	private LinearLayout mainLayout, titleView, contentView, bottomView;
	private TextView titleTextView, contentTextView;
	protected Button leftButton;
	private Button middleButton;
    protected Button rightButton;
	private View lineView, bottomLine;

	/**
	 * This is the callback taken by the button setters. It receives no arguments, so a handler
	 * that needs the dialog must keep its own reference to it.
	 */
	public interface ButtonListener {
		void onClick();
	}

	/**
	 * Builds the full layout: left button, hidden middle button and right button.
	 */
	public BaseDialog(Context context) {
		super(context);
		this.mContext = context;
		setupViews();
	}

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
		setupViews();
	}

	/**
	 * haveMiddleButton and haveRightView decide whether the middle and right buttons are created
	 * and put in the bottom row. When a flag is false, that field stays null until the matching
	 * setter creates a button.
	 */
	public BaseDialog(Context context, int themeResId, boolean haveMiddleButton, boolean haveRightView) {
		super(context, themeResId);
		this.mContext = context;
		setupViews(haveMiddleButton, haveRightView);
	}

	private void setupViews(boolean haveMiddleButton, boolean haveRightView) {
		// A window feature must be requested before setContentView, and this builder calls
		// setContentView at its end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Taps outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		
		// Converts the dp value in place. The builder runs once per dialog, so the conversion
		// happens once. For example, if padding becomes 30 px, the title's top padding is
		// (int)(30*1.8) = 54 px, and each button gets (int)(30*1.3) = 39 px above and below.
		padding = DisplayUtils.dip2px(mContext, padding);
		mainLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		titleView = new LinearLayout(mContext);
		ViewGroup.LayoutParams titleViewParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleViewParams);
		titleView.setPadding(padding, (int)(padding*1.8), padding, 0);

		// This single params object is given to both the title text view and the content text
		// view.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.CENTER);
		titleTextView = new TextView(getContext());
		titleTextView.setSingleLine(true);
		titleTextView.setTextSize(titleTextSize);
		titleTextView.setTextColor(titleTextColor);
		// Bold is drawn by emboldening the paint rather than by choosing a bold typeface.
		titleTextView.getPaint().setFakeBoldText(true);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setLayoutParams(params);
		titleView.addView(titleTextView);
		mainLayout.addView(titleView);

		// 创建一个LinearLayout作为内容视图
		contentView = new LinearLayout(mContext);
		LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(contentViewParams);
		contentView.setGravity(Gravity.CENTER);
		
		contentTextView = new TextView(getContext());
		contentTextView.setTextSize(middleTextSize);
		contentTextView.setTextColor(contentTextColor);
		// The bottom padding keeps the message away from the divider below it.
		contentTextView.setPadding(padding, 0, padding, (int)(padding*1.8));
		contentTextView.setLayoutParams(params);
		contentTextView.setGravity(Gravity.CENTER);
		contentView.addView(contentTextView);
		
		mainLayout.addView(contentView);
		
		lineView = new View(mContext);
		LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, LINE_HEIGHT));
		lineView.setLayoutParams(lineViewParams);
		lineView.setBackgroundColor(lineColor);
		mainLayout.addView(lineView);

		// 创建一个LinearLayout作为底部视图
		bottomView = new LinearLayout(mContext);
		ViewGroup.LayoutParams bottomViewParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomView.setLayoutParams(bottomViewParams);
		bottomView.setGravity(Gravity.CENTER);
		
		// Keep the bottom buttons from being pressed at the same time
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			// setMotionEventSplittingEnabled exists only from API 11 onward, hence the version
			// check.
			bottomView.setMotionEventSplittingEnabled(false);
		}

		// Each button gets weight 1, so the visible buttons divide the row's width between them.
		// The divider has no weight, so its fixed width is taken first.
		LinearLayout.LayoutParams bottomButtonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				1.0f);

		leftButton = new Button(mContext);
		leftButton.setTextSize(bottomTextSize);
		leftButton.setTextColor(leftButtonTextColor);
		leftButton.setBackgroundResource(ResourceIdUtils.getDrawableId(mContext, "adq_dialog_leftbutton_bg_selector"));
		leftButton.setPadding(0, (int)(padding*1.3), 0, (int)(padding*1.3));
		// The middle button stays hidden until setMiddleButton gives it text and makes it visible.
		if (haveMiddleButton) {
			middleButton = new Button(mContext);
			middleButton.setTextSize(bottomTextSize);
			middleButton.setVisibility(View.GONE);
		}
		if (haveRightView) {
			rightButton = new Button(mContext);
			rightButton.setTextSize(bottomTextSize);
			rightButton.setTextColor(rightButtonTextColor);
			rightButton.setBackgroundResource(ResourceIdUtils.getDrawableId(mContext, "adq_dialog_rightbutton_bg_selector"));
			rightButton.setPadding(0, (int)(padding*1.3), 0, (int)(padding*1.3));
		}

		bottomLine = new View(mContext);
		bottomLine.setBackgroundColor(lineColor);
		// The vertical divider is LINE_HEIGHT wide and as tall as the row.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, LINE_HEIGHT), ViewGroup.LayoutParams.MATCH_PARENT);

		// The row order is left button, divider, then the optional middle and right buttons. A
		// GONE middle button takes no space.
		bottomView.addView(leftButton, bottomButtonParams);
		bottomView.addView(bottomLine, lineParams);
		if (haveMiddleButton) {
			bottomView.addView(middleButton, bottomButtonParams);
		}
		if (haveRightView) {
			bottomView.addView(rightButton, bottomButtonParams);
		}
		mainLayout.addView(bottomView);
		// Sets the stack as the dialog's content with match-parent width and height.
		setContentView(mainLayout, mainParams);
	}
	
	/**
	 * This is the same build as the flag version with both flags true. All three buttons are
	 * created, the middle one hidden and the right one styled like the left.
	 */
	private void setupViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		
		padding = DisplayUtils.dip2px(mContext, padding);
		mainLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		titleView = new LinearLayout(mContext);
		ViewGroup.LayoutParams titleViewParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleViewParams);
		titleView.setPadding(padding, (int)(padding*1.8), padding, 0);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.CENTER);
		titleTextView = new TextView(getContext());
		titleTextView.setSingleLine(true);
		titleTextView.setTextSize(titleTextSize);
		titleTextView.setTextColor(titleTextColor);
		titleTextView.getPaint().setFakeBoldText(true);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setLayoutParams(params);
		titleView.addView(titleTextView);
		mainLayout.addView(titleView);

		// 创建一个LinearLayout作为内容视图
		contentView = new LinearLayout(mContext);
		LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(contentViewParams);
		contentView.setGravity(Gravity.CENTER);
		
		contentTextView = new TextView(getContext());
		contentTextView.setTextSize(middleTextSize);
		contentTextView.setTextColor(contentTextColor);
		contentTextView.setPadding(padding, 0, padding, (int)(padding*1.8));
		contentTextView.setLayoutParams(params);
		contentTextView.setGravity(Gravity.CENTER);
		contentView.addView(contentTextView);
		
		mainLayout.addView(contentView);
		
		lineView = new View(mContext);
		LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, LINE_HEIGHT));
		lineView.setLayoutParams(lineViewParams);
		lineView.setBackgroundColor(lineColor);
		mainLayout.addView(lineView);

		// 创建一个LinearLayout作为底部视图
		bottomView = new LinearLayout(mContext);
		ViewGroup.LayoutParams bottomViewParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomView.setLayoutParams(bottomViewParams);
		bottomView.setGravity(Gravity.CENTER);
		
		// Keep the bottom buttons from being pressed at the same time
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			bottomView.setMotionEventSplittingEnabled(false);
		}

		LinearLayout.LayoutParams bottomButtonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				1.0f);

		leftButton = new Button(mContext);
		leftButton.setTextSize(bottomTextSize);
		leftButton.setTextColor(leftButtonTextColor);
		leftButton.setBackgroundResource(ResourceIdUtils.getDrawableId(mContext, "adq_dialog_leftbutton_bg_selector"));
		leftButton.setPadding(0, (int)(padding*1.3), 0, (int)(padding*1.3));
		
		middleButton = new Button(mContext);
		middleButton.setTextSize(bottomTextSize);
		middleButton.setVisibility(View.GONE);

		rightButton = new Button(mContext);
		rightButton.setTextSize(bottomTextSize);
		rightButton.setTextColor(rightButtonTextColor);
		rightButton.setBackgroundResource(ResourceIdUtils.getDrawableId(mContext, "adq_dialog_rightbutton_bg_selector"));
		rightButton.setPadding(0, (int)(padding*1.3), 0, (int)(padding*1.3));
		
		bottomLine = new View(mContext);
		bottomLine.setBackgroundColor(lineColor);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, LINE_HEIGHT), ViewGroup.LayoutParams.MATCH_PARENT);

		bottomView.addView(leftButton, bottomButtonParams);
		bottomView.addView(bottomLine, lineParams);
		bottomView.addView(middleButton, bottomButtonParams);
		bottomView.addView(rightButton, bottomButtonParams);
		mainLayout.addView(bottomView);
		setContentView(mainLayout, mainParams);
	}

	/**
	 * Removes everything in the title area, including the default title text view. titleTextView
	 * still points at that removed view, so setTitleText no longer changes what is shown.
	 */
	public void setTitleView(View view) {
		titleView.removeAllViews();
		titleView.addView(view);
	}

	/**
	 * Inflating with no parent drops the XML layout parameters of the layout's root.
	 */
	public void setTitleView(int layoutResID) {
		View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
		titleView.removeAllViews();
		titleView.addView(view);
	}

	/**
	 * Replaces the content area and removes the default content text view, so setContentText
	 * afterwards changes only the detached view. The new view spans the width and wraps its
	 * height.
	 */
	public void setMiddleView(View view) {
		contentView.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.addView(view, params);
	}

	/**
	 * A resId of 0 just empties the content area.
	 */
	public void setMiddleView(int layoutResID) {
		contentView.removeAllViews();
		if (layoutResID != 0) {
			View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			contentView.addView(view, params);
		}
	}

	/**
	 * A null view is ignored. Otherwise every bottom button and the vertical divider are removed,
	 * while leftButton and rightButton still point at the removed buttons.
	 */
	public void setBottomView(View view) {
		if (view != null) {
			bottomView.removeAllViews();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			bottomView.addView(view, params);
		}
	}

	/**
	 * The text setters skip null text and a resId of 0, leaving the current text unchanged.
	 */
	public void setContentText(String text) {
		if (contentTextView != null && text != null) {
			contentTextView.setText(text);
		}
	}

	public void setContentText(int resId) {
		if (contentTextView != null && resId != 0) {
			contentTextView.setText(resId);
		}
	}

    /**
     * This overload keeps styled spans. A String argument binds to the String overload instead,
     * because that overload is more specific.
     */
    public void setContentText(CharSequence text) {
        if (contentTextView != null && text != null) {
            contentTextView.setText(text);
        }
    }

	public void setTitleText(String text) {
		if (titleTextView != null && text != null) {
			titleTextView.setText(text);
		}
	}

	public void setTitleText(int resId) {
		if (titleTextView != null && resId != 0) {
			titleTextView.setText(resId);
		}
	}
	
	/**
	 * A color of 0 is ignored, so fully transparent black cannot be set through this method.
	 */
	public void setTitleTextColor(int color) {
		if (color != 0 && titleTextView != null) {
			titleTextView.setTextColor(color);
		}
	}
	
	/**
	 * The listener is wrapped so that a null one makes the click do nothing. The click does not
	 * dismiss the dialog; the listener must do that if needed. Calling again replaces the earlier
	 * listener.
	 */
	public void setLeftButton(String text, final ButtonListener onClickListener) {
		leftButtonText = text;
		if (leftButton == null) {
			leftButton = new Button(mContext);
		}
		leftButton.setText(leftButtonText);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick();
				}
			}
		});
	}

	/**
	 * Makes the middle button visible, since both builders leave it GONE.
	 */
	public void setMiddleButton(String text, final ButtonListener onClickListener) {
		middleButtonText = text;
		if (middleButton == null) {
			middleButton = new Button(mContext);
		}
		middleButton.setText(middleButtonText);
		middleButton.setVisibility(View.VISIBLE);
		middleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick();
				}
			}
		});
	}
	
	/**
	 * When the dialog was built without a right button, the one created here is added to
	 * bottomView.
	 */
	public void setRightButton(String text, final ButtonListener onClickListener) {
		rightButtonText = text;
		if (rightButton == null) {
			rightButton = new Button(mContext);
			// The added button goes at the end of the row and gets the shared weight, but none of
			// the color, background or padding that the builders apply.
			bottomView.addView(rightButton, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		}
		rightButton.setText(rightButtonText);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick();
				}
			}
		});
	}
	
	/**
	 * Returns the horizontal divider between the content area and the bottom row.
	 */
	public View getLineView() {
		return lineView;
	}
	
	public Button getLeftButton() {
		return leftButton;
	}
	
	public Button getRightButton() {
		return rightButton;
	}
	
	public TextView getTitleTextView() {
		return titleTextView;
	}
	
	public LinearLayout getTitleView() {
		return titleView;
	}
	
	public LinearLayout getMainLayout() {
		return mainLayout;
	}
}
