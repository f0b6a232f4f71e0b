/*
 * Builds a title bar from a layout resource that is found by name at run time, then exposes the
 * parts of that layout. Each constructor stores the context and inflates the layout. It then
 * caches the middle, left and right containers, the two buttons and the title text view, looking
 * up each id by name. Callers use the getters to fill those views or attach handlers to them.
 */
package com.welvevio.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NavigationBar extends RelativeLayout {
	
    /**
     * This is the same context passed to super. It is used only to get the package name for the
     * resource lookups.
     */
    private Context mContext;
	private LinearLayout middleLayout;
    private TextView titleTextView;
    private LinearLayout leftLayout;
    private Button leftButton;
    private LinearLayout rightLayout;
    private Button rightButton;

	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    this.mContext = context;
	    setupViews();
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	    this.mContext = context;
	    setupViews();
	}

	public NavigationBar(Context context) {
	    super(context);
	    this.mContext = context;
	    setupViews();
	}

	/**
	 * All names are resolved in the context's package, so the layout and every id must exist in
	 * the app's resources. The layout is inflated with no parent, so the XML layout parameters of
	 * its root are dropped and addView gives it RelativeLayout's default wrap-content size.
	 */
	private void setupViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				getResources().getIdentifier("adq_navigationbar_view", "layout", mContext.getPackageName()), null);
		middleLayout = (LinearLayout)view.findViewById(getResources().getIdentifier("adq_middleLayout", "id", mContext.getPackageName()));
	    leftLayout = (LinearLayout)view.findViewById(getResources().getIdentifier("adq_leftLayout", "id", mContext.getPackageName()));
	    rightLayout = (LinearLayout)view.findViewById(getResources().getIdentifier("adq_rightLayout", "id", mContext.getPackageName()));
	    leftButton = (Button)view.findViewById(getResources().getIdentifier("adq_leftButton", "id", mContext.getPackageName()));
	    rightButton = (Button)view.findViewById(getResources().getIdentifier("adq_rightButton", "id", mContext.getPackageName()));
		titleTextView = (TextView)view.findViewById(getResources().getIdentifier("adq_titleTextView", "id", mContext.getPackageName()));
		addView(view);
	}

	/**
	 * A null title leaves the current text unchanged. So does a bar whose title view was not
	 * found.
	 */
	public void setTitleText(String title) {
		if (titleTextView != null && title != null) {
			titleTextView.setText(title);
		}
	}

	public LinearLayout getMiddleLayout() {
		return middleLayout;
	}

	/**
	 * The setters only replace the cached reference and do not add or remove any view in the bar.
	 * Later getters return the new object while the old view stays on screen.
	 */
	public void setMiddleLayout(LinearLayout middleLayout) {
		this.middleLayout = middleLayout;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public void setTitleTextView(TextView titleTextView) {
		this.titleTextView = titleTextView;
	}

	public LinearLayout getLeftLayout() {
		return leftLayout;
	}

	public void setLeftLayout(LinearLayout leftLayout) {
		this.leftLayout = leftLayout;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public void setLeftButton(Button leftButton) {
		this.leftButton = leftButton;
	}

	public LinearLayout getRightLayout() {
		return rightLayout;
	}

	public void setRightLayout(LinearLayout rightLayout) {
		this.rightLayout = rightLayout;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public void setRightButton(Button rightButton) {
		this.rightButton = rightButton;
	}
}
