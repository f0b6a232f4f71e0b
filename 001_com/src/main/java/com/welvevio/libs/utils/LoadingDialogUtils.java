/*
 * Wraps one LoadingDialog, whose style is found by name at runtime, so a caller can show it, hide
 * it and set whether back-press cancels it. getInstance builds a new wrapper and a new dialog on
 * every call, so show and dismiss must be called on the same returned object. The constructor with
 * no flag leaves the dialog cancelable.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.view.View;

import com.welvevio.libs.widget.loading.LoadingDialog;

public class LoadingDialogUtils {

	private Context mContext;

	private LoadingDialog mLoadingDialog;

	private LoadingDialogUtils(final Context context) {
		mContext = context;
		// The style id is looked up from a resource name in the app's own package, not taken from
		// a compiled R field.
		mLoadingDialog = new LoadingDialog(mContext, mContext.getResources().getIdentifier("adq_dialog_alpha_bg", "style", mContext.getPackageName()));
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(true);
	}

	private LoadingDialogUtils(final Context context, final boolean isCancelable) {
		mContext = context;
		mLoadingDialog = new LoadingDialog(mContext, mContext.getResources().getIdentifier("adq_dialog_alpha_bg", "style", mContext.getPackageName()));
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(isCancelable);
	}

	public void setCancelable(boolean isCancel) {
		mLoadingDialog.setCancelable(isCancel);
	}

	public static LoadingDialogUtils getInstance(final Context context) {
		return new LoadingDialogUtils(context);
	}

	public static LoadingDialogUtils getInstance(final Context context, boolean isCancelable) {
		return new LoadingDialogUtils(context, isCancelable);
	}

	public void show() {
		if (mLoadingDialog != null) {
			mLoadingDialog.show();
			mLoadingDialog.pb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike show, this does nothing while the dialog is already showing, so repeated calls do not
	 * call show again.
	 */
	public void showSingle() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
			mLoadingDialog.pb.setVisibility(View.VISIBLE);
		}
	}

	public boolean isLoadingDialogShow() {
		return mLoadingDialog.isShowing();
	}

	public void dismiss() {
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// pb is set to GONE even when the dialog was not showing.
			if (mLoadingDialog.pb != null) {
				mLoadingDialog.pb.setVisibility(View.GONE);
			}
		}
	}
}
