/*
 * Builds a dialog entirely in code, with no window title: a vertical root holding a centered bold
 * single-line title, centered content text, a thin horizontal divider, and a bottom row of buttons
 * split by a vertical divider. Each constructor calls one of the two setupViews methods once; the
 * no-argument one always creates the left, hidden middle and right buttons, while the flagged one
 * creates the middle and right buttons only on request. After construction, callers fill in text
 * through the text setters, swap whole sections through the view setters, and attach
 * ButtonListener callbacks to buttons. The section views and buttons live in fields shared by
 * setup, setters and getters, so every setter relies on setup having run first.
 */
package com.ralmerex.permission.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevio.libs.utils.DisplayUtils;
import com.welvevio.libs.utils.ResourceIdUtils;

/**
 * Field defaults are read only inside setupViews, which every constructor calls. A subclass that
 * changes these protected values in its own initializers or constructor body does so after the
 * views exist, so the change does not reach them.
 */
public class BaseDialog extends Dialog {
	protected Context mContext;
	/**
	 * Holds 10 until setup replaces it with the DisplayUtils.dip2px result for 10. Every later
	 * padding is a multiple of that stored value, so setup must not run twice on one instance or
	 * the conversion would be applied again.
	 */
	protected int padding = 10;
	private int titleTextSize = 18;
	private int titleTextColor = Color.BLACK;
	private int middleTextSize = 16;
	protected int bottomTextSize = 16;

	/**
	 * Colors are ARGB ints with full alpha, and they are applied to views only during setup.
	 */
	protected int contentTextColor = 0xFF333333;

	protected int lineColor = 0xFFCDCDD2;

	protected int leftButtonTextColor = 0xFF007AFF;
	protected int rightButtonTextColor = 0xFF007AFF;

	private LinearLayout mainLayout;

	private LinearLayout titleView;
	private LinearLayout bottomView;
	protected Button leftButton;

	protected Button rightButton;
	private Button middleButton;
	private TextView titleTextView;
	private TextView contentTextView;
	private LinearLayout contentView;
	private View lineView;
	private View bottomLine;
	/**
	 * The thickness is passed through DisplayUtils.dip2px for both dividers: the horizontal one
	 * under the content and the vertical one after the left button.
	 */
	public static final int LINE_HEIGHT = 1;

	protected String rightButtonText;
	private String leftButtonText;

	private String middleButtonText;

	/**
	 * A click callback with no arguments. Each button setter wraps it in a View.OnClickListener
	 * that does nothing when the given listener is null.
	 */
	public interface ButtonListener {
		void onClick();
	}

	public BaseDialog(Context context) {
		super(context);
		this.mContext = context;
		setupViews();
	}


	public BaseDialog(Context context, int style) {
		super(context, style);
		this.mContext = context;
		setupViews();
	}

	/**
	 * Passing showRight as false leaves rightButton null until setRightButton creates and appends
	 * one.
	 */
	public BaseDialog(Context context, int style, boolean showMiddle , boolean showRight) {
		super(context, style);
		this.mContext = context;
		setupViews( showMiddle, showRight);
	}

	/**
	 * Builds the same tree as setupViews() but creates the middle and right buttons only when
	 * their flags are true. With both flags false, the bottom row holds just the left button and
	 * its divider.
	 */
	private void setupViews(boolean showMiddle , boolean showRight){
		// This must come before setContentView below, because Android rejects window feature
		// requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		// Overwrites the field, so from here on padding holds the dip2px result, not the original
		// 10.
		padding = DisplayUtils.dip2px(mContext, padding);
		mainLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams mainLayoutparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutparam);
		mainLayout.setOrientation(LinearLayout.VERTICAL);


		titleView = new LinearLayout(mContext);
		ViewGroup.LayoutParams titleLayoutParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleLayoutParams);
		// Top padding is 1.8 times padding, truncated: if dip2px returned 20, the title gets 36
		// above it and nothing below, since the content text supplies the gap underneath.
		titleView.setPadding(padding, (int) (padding * 1.8), padding, 0);

		// One LayoutParams instance is shared by the title and content text views, so changing it
		// would affect both.
		ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.CENTER);
		titleTextView = new TextView(getContext());
		titleTextView.setSingleLine(true);
		titleTextView.setTextSize(titleTextSize);
		titleTextView.setTextColor(titleTextColor);
		titleTextView.getPaint().setFakeBoldText(true);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setLayoutParams(vgParams);

		titleView.addView(titleTextView);
		mainLayout.addView(titleView);

		contentView = new LinearLayout(mContext);
		LinearLayout.LayoutParams contentViewParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(contentViewParam);
		contentView.setGravity(Gravity.CENTER);
		contentTextView = new TextView(getContext());
		contentTextView.setTextSize(middleTextSize);
		contentTextView.setTextColor(contentTextColor);
		// Bottom padding uses the same 1.8 factor as the title's top padding, which gives 36 for a
		// padding of 20.
		contentTextView.setPadding(padding, 0, padding, (int) (padding * 1.8));
		contentTextView.setLayoutParams(vgParams);
		contentTextView.setGravity(Gravity.CENTER);
		contentView.addView(contentTextView);
		mainLayout.addView(contentView);


		lineView = new View(mContext);
		LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext,
				LINE_HEIGHT));
		lineView.setLayoutParams(lineViewParams);
		lineView.setBackgroundColor(lineColor);
		mainLayout.addView(lineView);
		bottomView = new LinearLayout(mContext);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomView.setLayoutParams(layoutParams);
		bottomView.setGravity(Gravity.CENTER);
		// Turning off motion event splitting keeps one multi-touch gesture from reaching two
		// buttons at once. The call exists only from Honeycomb on, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			bottomView.setMotionEventSplittingEnabled(false);
		}
		// Every button gets weight 1, so the visible buttons share the row width equally, and a
		// GONE middle button takes no share.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		leftButton = new Button(mContext);
		leftButton.setTextSize(bottomTextSize);
		leftButton.setTextColor(leftButtonTextColor);
		leftButton.setBackgroundResource(ResourceIdUtils.getDrawableId(
				mContext, "adq_dialog_leftbutton_bg_selector"));
		// Vertical padding is 1.3 times padding, truncated: 26 for a padding of 20.
		leftButton.setPadding(0, (int) (padding * 1.3), 0, (int) (padding * 1.3));


		// The middle button starts GONE and becomes visible only through setMiddleButton.
		if(showMiddle){
			middleButton = new Button(mContext);
			middleButton.setTextSize(bottomTextSize);
			middleButton.setVisibility(View.GONE);
		}


		if(showRight){
			rightButton = new Button(mContext);
			rightButton.setTextSize(bottomTextSize);
			rightButton.setTextColor(rightButtonTextColor);
			rightButton.setBackgroundResource(ResourceIdUtils.getDrawableId(
					mContext, "adq_dialog_rightbutton_bg_selector"));
			rightButton.setPadding(0, (int) (padding * 1.3), 0,
					(int) (padding * 1.3));
		}


		bottomLine = new View(mContext);
		bottomLine.setBackgroundColor(lineColor);
		LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, LINE_HEIGHT),
				LayoutParams.MATCH_PARENT);
		// Left button and divider
		bottomView.addView(leftButton, buttonLayoutParams);
		// The divider is added right after the left button in every configuration, so it shows
		// even when no other button follows.
		bottomView.addView(bottomLine, bottomLineParams);

		if(showMiddle){
			 bottomView.addView(middleButton, buttonLayoutParams);
		}
		// Right
		if(showRight){
			bottomView.addView(rightButton, buttonLayoutParams);
		}
		mainLayout.addView(bottomView);

		setContentView(mainLayout, mainLayoutparam);

	}




	/**
	 * Used by the one- and two-argument constructors. Unlike the flagged variant, it always
	 * creates all three buttons, so middleButton and rightButton are non-null afterwards.
	 */
	private void setupViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		padding = DisplayUtils.dip2px(mContext, padding);
		mainLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams mainLayoutparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutparam);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		titleView = new LinearLayout(mContext);
		ViewGroup.LayoutParams titleLayoutParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleLayoutParams);
		titleView.setPadding(padding, (int) (padding * 1.8), padding, 0);

		ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.CENTER);
		titleTextView = new TextView(getContext());
		titleTextView.setSingleLine(true);
		titleTextView.setTextSize(titleTextSize);
		titleTextView.setTextColor(titleTextColor);
		titleTextView.getPaint().setFakeBoldText(true);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setLayoutParams(vgParams);

		titleView.addView(titleTextView);
		mainLayout.addView(titleView);

		contentView = new LinearLayout(mContext);
		LinearLayout.LayoutParams contentViewParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(contentViewParam);
		contentView.setGravity(Gravity.CENTER);
		contentTextView = new TextView(getContext());
		contentTextView.setTextSize(middleTextSize);
		contentTextView.setTextColor(contentTextColor);
		contentTextView.setPadding(padding, 0, padding, (int) (padding * 1.8));
		contentTextView.setLayoutParams(vgParams);
		contentTextView.setGravity(Gravity.CENTER);
		contentView.addView(contentTextView);
		mainLayout.addView(contentView);

		lineView = new View(mContext);
		LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext,
						LINE_HEIGHT));
		lineView.setLayoutParams(lineViewParams);
		lineView.setBackgroundColor(lineColor);
		mainLayout.addView(lineView);
		bottomView = new LinearLayout(mContext);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomView.setLayoutParams(layoutParams);
		bottomView.setGravity(Gravity.CENTER);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			bottomView.setMotionEventSplittingEnabled(false);
		}
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		leftButton = new Button(mContext);
		leftButton.setTextSize(bottomTextSize);
		leftButton.setTextColor(leftButtonTextColor);
		leftButton.setBackgroundResource(ResourceIdUtils.getDrawableId(
				mContext, "adq_dialog_leftbutton_bg_selector"));
		leftButton.setPadding(0, (int) (padding * 1.3), 0, (int) (padding * 1.3));

		// Created and attached here but kept GONE, so setMiddleButton can reveal it later.
		middleButton = new Button(mContext);
		middleButton.setTextSize(bottomTextSize);
		middleButton.setVisibility(View.GONE);

		rightButton = new Button(mContext);
		rightButton.setTextSize(bottomTextSize);
		rightButton.setTextColor(rightButtonTextColor);
		rightButton.setBackgroundResource(ResourceIdUtils.getDrawableId(
				mContext, "adq_dialog_rightbutton_bg_selector"));
		rightButton.setPadding(0, (int) (padding * 1.3), 0,
				(int) (padding * 1.3));

		bottomLine = new View(mContext);
		bottomLine.setBackgroundColor(lineColor);
		LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, LINE_HEIGHT),
				LayoutParams.MATCH_PARENT);
		// Left button and divider
		bottomView.addView(leftButton, buttonLayoutParams);
		bottomView.addView(bottomLine, bottomLineParams);

		bottomView.addView(middleButton, buttonLayoutParams);
		// Right
		bottomView.addView(rightButton, buttonLayoutParams);
		mainLayout.addView(bottomView);

		setContentView(mainLayout, mainLayoutparam);
	}

	/**
	 * Replaces everything in the title row. titleTextView still refers to the removed text view,
	 * so later setTitleText or setTitleTextColor calls change a view that is no longer shown.
	 */
	public void setTitleView(View view) {
		titleView.removeAllViews();
		titleView.addView(view);

	}
	// 设置标题视图
	public void setTitleView(int resId) {
		// Inflated with a null parent, so the layout's own root layout_ attributes are not
		// applied. The view is then added with titleView's default params.
		View titleView = LayoutInflater.from(getContext()).inflate(resId, null);
		setTitleView(titleView);
	}

	/**
	 * The new view fills the width and wraps its height. After this, setContentText updates the
	 * removed content text view.
	 */
	public void setMiddleView(View view) {
		contentView.removeAllViews();
		ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentView.addView(view, vgParams);
	}

	// 设置中间视图
	public void setMiddleView(int resId) {
		// Clears before checking resId, so passing 0 leaves the content area empty.
		contentView.removeAllViews();
		if (resId == 0) return;
		View middleView = LayoutInflater.from(getContext()).inflate(resId, null);
		ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentView.addView(middleView, vgParams);
	}

	// 设置底部视图
	public void setBottomView(View view) {
		// A null view leaves the button row untouched, unlike setMiddleView(0), which empties its
		// area.
		if (view == null) {
			return;
		}
		// Removes the default buttons and divider; the button fields and button setters keep
		// working on those removed views.
		bottomView.removeAllViews();
		ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomView.addView(view, vgParams);
	}

	// 设置内容
	public void setContentText(String msg) {
		// Null text is ignored, leaving the previous text in place.
		if (contentTextView == null) {
			return;
		}

		if (msg == null) {
			return;
		}

		contentTextView.setText(msg);
	}

	public void setContentText(int resId) {
		if (contentTextView == null)
			return;

		// 0 is never a valid resource id, so it is skipped rather than looked up.
		if (resId == 0)
			return;

		contentTextView.setText(resId);
	}

	public void setContentText(CharSequence msg) {
		if (contentTextView == null)
			return;

		if (msg == null)
			return;

		contentTextView.setText(msg);
	}

	public void setTitleText(String title) {
		if (titleTextView == null) {
			return;
		}

		if (title == null) {
			return;
		}

		titleTextView.setText(title);
	}

	public void setTitleText(int resId) {
		if (titleTextView == null)
			return;

		if (resId == 0)
			return;

		titleTextView.setText(resId);
	}

	public void setTitleTextColor(int color) {
		// Color 0 is fully transparent in ARGB, yet here it means "no change", so a transparent
		// title cannot be set through this method.
		if (color == 0)
			return;

		if (titleTextView == null)
			return;

		titleTextView.setTextColor(color);
	}

	/**
	 * Sets the text, shows the button and replaces its click listener. A null listener makes the
	 * button visible but inert.
	 */
	public void setLeftButton(String lb,ButtonListener onClickListener) {

		this.leftButtonText = lb;
		if (leftButton == null)
			leftButton = new Button(mContext);
		leftButton.setText(leftButtonText);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					onClickListener.onClick();
				}
			}
		});
	}
	/**
	 * Requires middleButton to exist, which holds after setupViews() or when showMiddle was true.
	 */
	public void setMiddleButton(String lb,ButtonListener onClickListener) {
		this.middleButtonText = lb;
		middleButton.setText(middleButtonText);
		middleButton.setVisibility(View.VISIBLE);
		middleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					onClickListener.onClick();
				}
			}
		});
	}

	/**
	 * Same contract as setLeftButton, but it also works when the right button was left out at
	 * construction.
	 */
	public void setRightButton(String rb,ButtonListener onClickListener) {

		this.rightButtonText = rb;
		if (rightButton == null) {
			rightButton = new Button(mContext);
			// The new button is appended after whatever the row already holds, with the same
			// weight 1 as the other buttons.
			bottomView.addView(rightButton, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		}
		rightButton.setText(rightButtonText);
		rightButton.setVisibility(View.VISIBLE);
		// Each call replaces the previous listener rather than adding to it.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					onClickListener.onClick();
				}
			}
		});
	}


	public View getLineView() {
		return lineView;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	/**
	 * Null when the dialog was built with showRight false and setRightButton has not been called
	 * yet.
	 */
	public Button getRightButton() {
		return rightButton;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public LinearLayout getTitleView() {
		return titleView;
	}
	/**
	 * The root vertical layout that holds the title, content, divider and button row.
	 */
	public LinearLayout getMainLayout() {
		return mainLayout;
	}

}
