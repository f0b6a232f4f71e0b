/*
 * Drives the Umeng update agent in four modes. A plain check pops up its own dialog. A forced
 * update exits the app on any dialog button status except 5. A user-triggered check reports each
 * result through a loading dialog and toasts. A silent download check runs on WiFi. All settings
 * and listeners live on the static agent, so each call overwrites what an earlier one set:
 * checkUpdate with a loading dialog turns auto popup off, and only update turns it back on.
 */
package com.welvevio.common.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.welvevio.R;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.NetWorkUtils;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UpdateManager {

	/**
	 * 强制更新
	 *
	 */
	public static void forceUpdate(Context mContext){
		if(mContext != null){
			// update clears the listener and starts a check before forceUpdate runs; the empty
			// listener set next then replaces that cleared one.
			update(mContext);
			UmengUpdateAgent.forceUpdate(mContext);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int i, UpdateResponse updateResponse) {
				}
			});
			UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
				@Override
				public void onClick(int status) {
					// Status 5 leaves the app running; every other button status calls appExit.
					switch (status) {
					case 5:

						break;
					default:
						AppManager.getInstance().appExit();
						break;
					}

				}
			});
		}
	}
	
	/**
	 * 更新
	 */
	public static void update(Context mContext){
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		// Clearing the listener drops any listener left by an earlier checkUpdate, so results go
		// only to the agent's automatic popup.
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(mContext);
	}
	
	/**
	 * 检查更新
	 * 
	 * @param mContext
	 * UmengUpdateLoadingDialog umengUpdateLoadingDialog  加载等待框,可使用展示后不用消失 |已经完成数据也不用消失
	 */
	public static void checkUpdate( final Context mContext, final UmengUpdateLoadingDialog umengUpdateLoadingDialog) {
		umengUpdateLoadingDialog.showDialog();
		// Auto popup is off so that the listener below decides what to show; it stays off until
		// update is called again.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					// Each of the five handled statuses dismisses the loading dialog; statuses 2
					// and 3 show the same network-failure toast.
					umengUpdateLoadingDialog.dismissDialog();
					break;
				case 1: // has no update
					umengUpdateLoadingDialog.dismissDialog();
					Toast.makeText(mContext, mContext.getString(R.string.my_version_hint), Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					umengUpdateLoadingDialog.dismissDialog();
					Toast.makeText(mContext, mContext.getString(R.string.adq_downloading_network_fail), Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					umengUpdateLoadingDialog.dismissDialog();
					Toast.makeText(mContext, mContext.getString(R.string.adq_downloading_network_fail), Toast.LENGTH_SHORT).show();
					break;
				case 4:
					umengUpdateLoadingDialog.dismissDialog();

					break;
				}

			}
		});
		UmengUpdateAgent.update(mContext);
	}
	
	
	/**
	 * 
	 * 功能描述:检查是否更新
	 * 
	 * 使用说明:只在WIFI环境下有作用
	 */
	public static void checkUpdate(final Context mContext,boolean isAllowBackgroundDownload) {
		// 是否允许后台下载
		if(isAllowBackgroundDownload){
			// 后台下载非WIFI环境不下载
			if (NetWorkUtils.getNetworkType(mContext) == ConnectivityManager.TYPE_WIFI) {
				// Example: allowed while on WiFi starts a silent update; allowed on mobile data,
				// or not allowed at all, falls through to update with its auto popup.
				UmengUpdateAgent.silentUpdate(mContext);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						switch (updateStatus) {
						case 0: // has update

							File file = UmengUpdateAgent.downloadedFile(mContext, updateInfo);
							// The update dialog is shown only when downloadedFile returns a file
							// for this response; every other status is ignored.
							if (file != null) {
								UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
							}
							break;
						}
					}
				});
			}else{
				update(mContext);
			}
		}else{
			update(mContext);
		}
		
	}

	/**
	 * Implemented by the caller of checkUpdate: showDialog runs before the request, and
	 * dismissDialog runs once a status from 0 to 4 arrives.
	 */
	public interface UmengUpdateLoadingDialog {
		public void showDialog();
		public void dismissDialog();
	}

}
