/*
 * A Dialog with the caller's theme whose content is the loading-bar layout; pb holds that layout's
 * ProgressBar so callers can change it directly.
 */
package com.welvevio.libs.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.welvevio.libs.R;

/**
 * 加载中的对话框
 */
public class LoadingDialog extends Dialog {
	/** 转动的进度条 */
	public ProgressBar pb;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.adq_loading_bar);
		pb = (ProgressBar) findViewById(R.id.loading_bar);
	}
}
