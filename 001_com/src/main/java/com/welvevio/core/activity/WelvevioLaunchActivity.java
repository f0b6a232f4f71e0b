/*
 * The splash screen shows its layout, reads the class name of the next screen from a string
 * resource, then posts a delayed task that picks where to go. On first use the task starts this
 * splash activity again. Otherwise it opens the named class, but only when an activity resolves
 * for it, and then finishes itself.
 */
package com.welvevio.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.welvevio.R;
import com.welvevio.common.base.BaseWelvevioActivity;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.StringUtils;

/**
 * 闪屏界面
 */
public class WelvevioLaunchActivity extends BaseWelvevioActivity {

	private ImageView imageView;
	/**
	 * The delay in milliseconds before goRightActivity runs. At 0 the task still waits its turn in
	 * the main thread's message queue instead of running at once.
	 */
	private long waitTime = 0;
	private String className;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welvevio_launch_activity);
		initData();
		setupViews();
		goNextActivity();
	}

	private void initData() {
		className = getString(R.string.welvevio_index_class_name);
	}

	private void setupViews() {
		imageView = (ImageView) findViewById(R.id.imageView);
	}

	protected void goNextActivity() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goRightActivity();
			}
		}, waitTime);
	}

	/**
	 * If the class name is empty, or no activity resolves for it, nothing starts and the splash
	 * screen stays open.
	 */
	protected void goRightActivity() {
		//首次启动时重新进入闪屏界面
		boolean isFristUse = AppInfoUtils.isFirtUse(mContext, "WELVEVIO_IS_FIRST_LAUNCH");
		if (isFristUse) {
			Intent intent = new Intent(mContext, WelvevioLaunchActivity.class);
			startActivity(intent);
			finish();
		} else {
			//常规逻辑处理
			if (!StringUtils.isEmpty(className)) {
				Intent intent = new Intent();
				intent.setClassName(mContext, className);
				if (AppInfoUtils.isIntentAvailable(mContext, intent)) {
					startActivity(intent);
					finish();
				}
			}
		}
	}

}
