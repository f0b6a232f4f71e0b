/*
 * Builds a fragment screen in code: a vertical LinearLayout holding a NavigationBar on top, then a
 * content area, then an area for a no-network view. onCreateView first builds that frame, then
 * calls the initNavigationBar hook, then asks the subclass for its body through the abstract
 * onCreateView(LayoutInflater) and adds that body to the content area. The title and no-network
 * setters act on views built there, so they need onCreateView to have run; before that the fields
 * are null.
 */
package com.welvevio.libs.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvevio.libs.widget.NavigationBar;

/**
 * 基AbFragment类，基有导航条
 */
public abstract class BaseNavigationBarFragment extends Fragment {
	/** 外围主布局 */
	private LinearLayout mainLayout;
	/** 导行条 */
	private NavigationBar navigationBar;
	/** 正文布局 */
	private LinearLayout contentLayout;
	/** 无网络布局 */
	private LinearLayout noNetworkLayout;

	/**
	 * Set from getActivity() at the start of onCreateView and used to build the views here, so it
	 * is null until the view is first created.
	 */
	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must come first because setupViews builds every view from mContext.
		mContext = getActivity();
		View mainView = setupViews(inflater);
		// Runs after setupViews, so an override already finds navigationBar built, and before the
		// subclass body exists.
		initNavigationBar();
		View view = onCreateView(inflater);
		// A subclass may return null to leave the content area empty.
		if (view != null) {
			contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return mainView;
	}

	/**
	 * Creates the three children and keeps references to them in fields for the setters below; the
	 * content and no-network areas share the same MATCH_PARENT params.
	 */
	private View setupViews(final LayoutInflater inflater) {
		mainLayout = new LinearLayout(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(params);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		/** 导航条 **/
		navigationBar = new NavigationBar(mContext);
		ViewGroup.LayoutParams navigationBarParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		/** 内容布局 **/
		contentLayout = new LinearLayout(mContext);
		contentLayout.setBackgroundColor(Color.parseColor("#F1F1F1"));
		ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		/** 无网络时布局 **/
		noNetworkLayout = new LinearLayout(mContext);

		// The add order fixes the vertical order: bar, content, then the no-network area.
		mainLayout.addView(navigationBar, navigationBarParams);
		mainLayout.addView(contentLayout, contentParams);
		mainLayout.addView(noNetworkLayout, contentParams);
		return mainLayout;
	}

	/**
	 * 设置无网络布局View
	 * 
	 * @param view
	 */
	public void setNoNetworkView(View view) {
		// Null is ignored; each non-null call adds another child, so two calls stack two views.
		if (view != null) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			noNetworkLayout.addView(view, params);
		}
	}

	/**
	 * 设置无网络布局View
	 * 
	 * @param layoutId
	 */
	public void setNoNetworkView(int layoutId) {
		// A zero id is skipped. The layout is inflated with a null parent, so its size comes from
		// the MATCH_PARENT params given to addView.
		if (layoutId != 0) {
			View view = LayoutInflater.from(mContext).inflate(layoutId, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			noNetworkLayout.addView(view, params);
		}
	}

	/**
	 * Supplies the body view; called once per onCreateView, after initNavigationBar.
	 */
	public abstract View onCreateView(LayoutInflater inflater);

	/**
	 * Empty by default; override to set the title or buttons once navigationBar exists.
	 */
	protected void initNavigationBar() {
	}

	/**
	 * 是否显示NavigationBar
	 */
	public void showNavigationBar(boolean isShow) {
		// Shows the bar for true and hides it for false.
		if (navigationBar != null) {
			navigationBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置标题文本
	 * 
	 * @param titleText
	 */
	public void setTitleText(String titleText) {
		// navigationBar is assigned in onCreateView, so call this only after the view has been
		// created.
		navigationBar.setTitleText(titleText);
	}

	/**
	 * 设置标题文本
	 * 
	 * @param resId
	 */
	public void setTitleText(int resId) {
		// A zero id leaves the title unchanged.
		if (resId != 0) {
			navigationBar.setTitleText(getString(resId));
		}
	}

	/**
	 * Fragment标签导行条
	 * 
	 * @return NavigationBar
	 */
	public NavigationBar getNavigationBar() {
		return navigationBar;
	}
}
