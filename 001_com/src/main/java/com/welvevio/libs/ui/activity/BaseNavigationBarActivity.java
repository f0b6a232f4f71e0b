/*
 * Activity base that builds its own vertical root holding a navigation bar, a content area and a
 * hidden no-network area, then routes setContentView into the content area. onCreate runs
 * beforeSetContentViewSetting ahead of the superclass onCreate, installs the root, registers the
 * activity with AppManager and wires the bar's left button to finishActivity. Subclasses switch
 * between the content and no-network areas through the layout getters.
 */
package com.welvevio.libs.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvevio.libs.R;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.AntiHijackingUtil;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.widget.NavigationBar;

/**
 * 带导航栏的activity基类
 * 
 */
public class BaseNavigationBarActivity extends FragmentActivity {

	private LinearLayout mainLayout;
	private LinearLayout contentLayout;
	private LinearLayout noNetworkLayout;
	private NavigationBar navigationBar;
	/** android.support.v4里的fragment管理器 **/
	protected FragmentManager fragmentManager;
	protected String TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so that subclasses can apply settings, such as window
		// features, that must come before any content is installed.
		beforeSetContentViewSetting();
		super.onCreate(savedInstanceState);
		// Calls the superclass setContentView directly, because this class's own override only
		// adds children to contentLayout, which is not created yet.
		super.setContentView(initViews());
		fragmentManager = getSupportFragmentManager();
		TAG = this.getClass().getSimpleName();
		AppManager.getInstance().addActivity(this);
		int activityStack = AppManager.getInstance().getActivityStack().size();
		LogUtils.d("BaseNavigationBarActivity activityStack size = "
				+ activityStack);
		// Must follow initViews, because addContentViews adds children to mainLayout.
		// initNavigationBar in turn needs the bar created here.
		addContentViews();
		initNavigationBar();
	}
 /**
  * 设置setContentView前的动作
  */
	protected void beforeSetContentViewSetting() {
	}

	private LinearLayout initViews() {
		mainLayout = new LinearLayout(this);
		ViewGroup.LayoutParams mainLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		return mainLayout;
	}

	private void addContentViews() {
		navigationBar = new NavigationBar(this);
		ViewGroup.LayoutParams navigationBarParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		contentLayout = new LinearLayout(this);
		contentLayout.setBackgroundColor(Color.parseColor("#F1F1F1"));
		ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		noNetworkLayout = new LinearLayout(this);
		// The no-network area starts hidden. BaseNetworkActivity's show methods swap it with the
		// content area.
		noNetworkLayout.setVisibility(View.GONE);
		mainLayout.addView(navigationBar, navigationBarParams);
		mainLayout.addView(contentLayout, contentLayoutParams);
		// Both areas get MATCH_PARENT height; the show and hide calls keep only one of them
		// visible.
		mainLayout.addView(noNetworkLayout, contentLayoutParams);
	}

	@Override
	public void setContentView(View view) {
		if (view != null) {
			ViewGroup.LayoutParams paramsAdd = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			contentLayout.addView(view, paramsAdd);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The check runs only below API 21; on newer versions it is skipped.
		if (Build.VERSION.SDK_INT < 21) {
			// 页面拦截监测
			boolean checkActivity = AntiHijackingUtil.checkActivity(this);
			if (!checkActivity) {
				Toast.makeText(this, R.string.adq_hijack_hint,
						Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Zero is treated as no resource and ignored. The layout is inflated without a parent, so
		// the MATCH_PARENT params are applied here, and each call appends another child.
		if (layoutResID != 0) {
			View newV = LayoutInflater.from(this).inflate(layoutResID, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			contentLayout.addView(newV, layoutParams);
		}
	}

	public void setNoNetworkView(View view) {
		if (view != null) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			noNetworkLayout.addView(view, layoutParams);
		}
	}

	public void setNoNetworkView(int layoutResID) {
		if (layoutResID != 0) {
			View newV = LayoutInflater.from(this).inflate(layoutResID, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			noNetworkLayout.addView(newV, layoutParams);
		}
	}

	/**
	 * A subclass that overrides this method replaces the left-button handler unless it calls
	 * super.
	 */
	protected void initNavigationBar() {
		navigationBar.getLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						BaseNavigationBarActivity.this.finishActivity();
					}
				});
	}

	/**
	 * Delegates to AppManager instead of calling finish() itself; onDestroy makes the same call.
	 */
	public void finishActivity() {
		AppManager.getInstance().finishActivity(this);
	}

	public void showNavigationBar(boolean isshow) {
		if (!isshow) {
			navigationBar.setVisibility(View.GONE);
		} else {
			navigationBar.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleText(String title) {
		navigationBar.setTitleText(title);
	}

	public void setTitleText(int resId) {
		// A resId of 0 is ignored, whereas the String overload passes any value, null included, on
		// to the bar.
		if (resId != 0) {
			navigationBar.setTitleText(getString(resId));
		}
	}

	public NavigationBar getNavigationBar() {
		return navigationBar;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Repeats the AppManager call that finishActivity makes, so the activity reaches
		// AppManager even when it was closed some other way, such as the back key or the system.
		AppManager.getInstance().finishActivity(this);
		LogUtils.d(getClass().getSimpleName(), "finish:" + getClass().getName());

	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	public LinearLayout getMainLayout() {
		return mainLayout;
	}

	public LinearLayout getNoNetworkLayout() {
		return noNetworkLayout;
	}

}
