/*
 * Decides whether to offer an app update, then drives the dialogs and the background service that
 * fetch and install the new APK. An UpdateConfiguration is read from an asset JSON by
 * initAppUpdateFile and held on the singleton. It supplies the MD5 URL, app name, dialog style and
 * APK download URL, so it must be loaded before any method that calls getUpdateConfiguration();
 * otherwise that call returns null and the next access throws NullPointerException.
 * getAppVersionInfoFromALiYun turns a fetched update JSON into a VersionInfo marked new or forced.
 * checkVersion and checkVersionBackground pass that VersionInfo to a CheckFileTask, whose Handler
 * gets a boolean that picks install rather than download wording and decides between showing a
 * dialog and starting UpdateService.
 */
package com.welvevio.core.update;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welvevio.AppConstants;
import com.welvevio.R;
import com.welvevio.core.update.core.CheckFileTask;
import com.welvevio.core.update.core.UpdateInfoVO;
import com.welvevio.core.update.core.UpdateService;
import com.welvevio.core.update.core.UpdateUtils;
import com.welvevio.core.update.utils.VersionUtils;
import com.welvevio.core.update.vo.UpdateInfo;
import com.welvevio.core.update.vo.VersionInfo;
import com.welvevio.core.update.widget.UpdateCustomDialog;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.dialog.NewVersionDialog;
import com.welvevio.utils.PermissionUtils;

public class VersionManager {

	/**
	 * Created on the first getInstance call and shared by every static method that reads the
	 * configuration.
	 */
	private static VersionManager versionManager;
	/**
	 * Null until initAppUpdateFile or setUpdateConfiguration stores a value; getFilePath, both
	 * check methods and getAppVersionInfoFromALiYun dereference it.
	 */
	private UpdateConfiguration updateConfiguration;
	private VersionInfo versionInfo;

	public static final String APP_UPDATE_JSON_FILE_NAME = "appUpdate.json";
	public static final String APP_UPDATE_JSON_DEBUG_FILE_NAME = "appUpdateDebug.json";

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public UpdateConfiguration getUpdateConfiguration() {
		return updateConfiguration;
	}

	public void setUpdateConfiguration(UpdateConfiguration updateConfiguration) {
		this.updateConfiguration = updateConfiguration;
	}

	/**
	 * Drops the last dot segment, so "1.2.3" gives "1.2"; a name with no dot makes lastIndexOf
	 * return -1 and substring throw StringIndexOutOfBoundsException.
	 */
	public static String getVersionName(String versionName) {
		return versionName.substring(0,
				versionName.lastIndexOf("."));
	}

	private VersionManager() {
	}

	public static VersionManager getInstance() {
		if (versionManager == null) {
			versionManager = new VersionManager();
		}
		return versionManager;
	}

	public final static long PAUSE_TIME = 3000;

	/**
	 * Request code for the storage permission request; it comes back to the Activity or Fragment
	 * permission callback.
	 */
	public final static int WRITE_EXTERNAL_STORAGE = 1;


	/**
	 * The APK's local path is SD path + NEW_APK + configured app name. startForcedDownload gets
	 * the same directory and name, so the check task, the download and installApk all refer to one
	 * file.
	 */
	private static String getFilePath() {
		return FileUtils.getSDPath() + AppConstants.NEW_APK
				+ VersionManager.getInstance().getUpdateConfiguration().getAppName();
	}


	/**
	 * Runs without user prompting except for forced upgrades. It does nothing unless versionInfo
	 * reports a new version and a network connection exists.
	 */
	public static void checkVersionBackground(final Context context,
			final VersionInfo versionInfo) {
		if (versionInfo != null && versionInfo.isNewVersion()
				&& NetWorkUtils.isConnectNetWork(context)) {
			String url = VersionManager.getInstance().getUpdateConfiguration().getMd5Url();
			LogUtils.d("url======" + url);
			CheckFileTask task = new CheckFileTask(context, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The task posts a Boolean in msg.obj; unboxing would throw if it were null.
					boolean result = (boolean) msg.obj;
					// A forced upgrade always shows the blocking dialog, labelled install when the
					// boolean is true and download otherwise.
					if (versionInfo.isForceUpgrade()) {
						String buttonText = context.getString(R.string.welvevio_update_download);
						if (result) {
							buttonText = context.getString(R.string.welvevio_update_install);
						}
						VersionManager.showForcedUpdateDialog(context,
								versionInfo.getVersionDesc().toArray(
										new String[versionInfo
												.getVersionDesc().size()]),
								versionInfo.getVersionUrl(), versionInfo
										.getVersionName(), buttonText);
					} else {
						// A non-forced update is downloaded silently only when the boolean is
						// false and NetWorkUtils reports network type 1. The stored preference,
						// defaulting to AppConstant.IS_ALLOW_BACKGROUND_DOWNLOAD, must also allow
						// it.
						if (!result
								&& NetWorkUtils.getNetworkType(context) == 1) {
							boolean isAllowBackgroundDownload = SharedPreferencesData
									.getInstance().getBoolean(
											"ALLOW_BACKGROUND_DOWNLOAD_APK",
											AppConstant.IS_ALLOW_BACKGROUND_DOWNLOAD);
							if (isAllowBackgroundDownload) {
								// false hides the download notification for this background fetch.
								startDownload(context,
										versionInfo.getVersionUrl(), false);
							}
						}
					}
				}

			}, false, getFilePath(), url);
			task.execute();
		}
	}

	/**
	 * object is the Activity or Fragment that will receive the permission request; any other type
	 * means no request is made. Forced upgrades show nothing from this method, because the handler
	 * only acts when isForceUpgrade is false.
	 */
	public static void checkVersion(final Context context,
			final Object object, final VersionInfo versionInfo,
			final boolean isFirstPage) {
		if (versionInfo != null && versionInfo.isNewVersion()
				&& NetWorkUtils.isConnectNetWork(context)) {
			String url = VersionManager.getInstance().getUpdateConfiguration().getMd5Url();
			LogUtils.d("url======" + url);
			CheckFileTask task = new CheckFileTask(context, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					boolean result = (boolean) msg.obj;
					// Default right-button label; replaced by the install label when the boolean
					// is true.
					String rightText = context
							.getString(R.string.welvevio_update_new_version_update_now);
					if (!versionInfo.isForceUpgrade()) {
						if (result) {
							rightText = context
									.getString(R.string.welvevio_update_install);
						}
						boolean isAllowBackgroundDownload = SharedPreferencesData
								.getInstance().getBoolean(
										"ALLOW_BACKGROUND_DOWNLOAD_APK",
										AppConstant.IS_ALLOW_BACKGROUND_DOWNLOAD);
						// On the first page the dialog is skipped only on network type 1 with no
						// usable result and background download allowed. In that case
						// checkVersionBackground's silent download would apply instead. On any
						// other page the dialog is always shown.
						if (isFirstPage) {
							if (NetWorkUtils.getNetworkType(context) == 3
									|| NetWorkUtils.getNetworkType(context) == 2
									|| result
									|| !isAllowBackgroundDownload) {
								int style = VersionManager.getInstance().getUpdateConfiguration()
										.getDialogStyle();
								// Style 2 uses the custom dialog with a "later" button, style 1
								// the list dialog with cancel. Any other style shows nothing here,
								// unlike the non-first-page branch, which falls back to the list
								// dialog.
								if(style == 2){
									VersionManager
									.showNormalVersionUpdateDialog(
											context,
											object,
											versionInfo.getVersionDesc()
													.toArray(
															new String[versionInfo
																	.getVersionDesc()
																	.size()]),
											versionInfo.getVersionUrl(),
											versionInfo.getVersionName(),
											context.getString(R.string.welvevio_update_new_version_update_later),
											rightText);
								}else if(style == 1){
									VersionManager.showNormalUpdateDialog(context,object,
											versionInfo.getVersionDesc()
											.toArray(
													new String[versionInfo
															.getVersionDesc()
															.size()]),
													versionInfo.getVersionUrl(),
													versionInfo.getVersionName(),
													context.getString(R.string.welvevio_cancel),
													rightText);
								}
							}
						} else {
							// Same style choice as above, except that every style other than 2
							// gets the list dialog.
							int style = VersionManager.getInstance().getUpdateConfiguration()
									.getDialogStyle();
							if(style == 2){
								VersionManager
								.showNormalVersionUpdateDialog(
										context,
										object,
										versionInfo.getVersionDesc()
												.toArray(
														new String[versionInfo
																.getVersionDesc()
																.size()]),
										versionInfo.getVersionUrl(),
										versionInfo.getVersionName(),
										context.getString(R.string.welvevio_update_new_version_update_later),
										rightText);
							}else{
								VersionManager.showNormalUpdateDialog(context,object,
										versionInfo.getVersionDesc()
										.toArray(
												new String[versionInfo
														.getVersionDesc()
														.size()]),
												versionInfo.getVersionUrl(),
												versionInfo.getVersionName(),
												context.getString(R.string.welvevio_cancel),
												rightText);
							}
						}
					}
				}

			}, false, getFilePath(), url);
			task.execute();
		}
	}


	public static void deleteDevicesHasVersionFile(String filePath) {
		FileUtils.deleteFiles(filePath);
	}

	/**
	 * Not cancelable, with a single button whose current text acts as its state. Each click
	 * compares the text against the download, exit and install labels. The exit label is handed to
	 * startForcedDownload, and the exit branch matches that label to close the app.
	 */
	public static void showForcedUpdateDialog(final Context context,
			String[] dataArray, final String url, String versionName,
			final String buttonText) {
		final NewVersionDialog dialog = new NewVersionDialog(context,
				R.style.updateBaseDialog, dataArray, 1, 3,
				null);
		dialog.setCancelable(false);
		dialog.setTitleText(context.getString(R.string.welvevio_update_new_version_title,
				versionName));
		dialog.setLeftButton(buttonText, new BaseDialog.ButtonListener() {

			@Override
			public void onClick() {
				if (dialog.getLeftButton().getText()
						.equals(context.getString(R.string.welvevio_update_download))) {
					// From API 23 on, a missing storage permission only shows an error and leaves
					// the dialog open. No permission request is made, because no Activity or
					// Fragment is available here.
					if (Build.VERSION.SDK_INT >= 23
							&& ContextCompat.checkSelfPermission(context,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						String message = context.getString(R.string.permission_external);
						PermissionUtils.openPermissionError(context, message);
					} else {
						// The target directory and file name are passed separately; together they
						// equal getFilePath(), so a later install finds the file.
						dialog.startForcedDownload(
								context.getString(R.string.welvevio_exit), url,
								FileUtils.getSDPath()
										+ AppConstants.NEW_APK,
								VersionManager.getInstance().getUpdateConfiguration().getAppName());
					}
				} else if (dialog.getLeftButton().getText()
						.equals(context.getString(R.string.welvevio_exit))) {
					dialog.dismiss();
					AppManager.getInstance().appExit();
				} else if (dialog.getLeftButton().getText()
						.equals(context.getString(R.string.welvevio_update_install))) {
					// Installing also exits the app, so the outdated version cannot keep running.
					dialog.dismiss();
					AppInfoUtils.installApk(context, getFilePath());
					AppManager.getInstance().appExit();
				}
			}
		});
		dialog.getListView().setDivider(null);
		dialog.show();
	}



	/**
	 * Both buttons dismiss first. The right button starts a notified download when its text equals
	 * the download label; any other text installs the APK already at getFilePath().
	 */
	public static void showNormalUpdateDialog(final Context context,final Object object,
			String[] dataArray, final String url, String versionName,
			final String leftText, final String rightText) {
		final NewVersionDialog dialog = new NewVersionDialog(context,
				R.style.updateBaseDialog, dataArray, 2, 3,
				null);
		dialog.setCancelable(false);
		dialog.setTitleText(context.getString(R.string.welvevio_update_new_version_title,
				versionName));
		dialog.setLeftButton(leftText, new BaseDialog.ButtonListener() {

			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		dialog.setRightButton(rightText, new BaseDialog.ButtonListener() {

			@Override
			public void onClick() {
				dialog.dismiss();
				if (dialog.getRightButton().getText().equals(context.getString(R.string.welvevio_update_download))) {
					if (Build.VERSION.SDK_INT >= 23
							&& ContextCompat.checkSelfPermission(context,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Without permission, the request goes through whichever host type object
						// is. The download is not started here, so after the grant it has to be
						// triggered again from outside this method.
						if (object instanceof Activity) {
							ActivityCompat
							.requestPermissions(
									(Activity)object,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									WRITE_EXTERNAL_STORAGE);
						} else if(object instanceof Fragment){
							FragmentCompat
							.requestPermissions(
									(Fragment)object,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									WRITE_EXTERNAL_STORAGE);
						}
					} else {
						startDownload(context, url, true);
					}
				} else {
					AppInfoUtils.installApk(context, getFilePath());
				}
			}
		});
		dialog.getListView().setDivider(null);
		dialog.show();
	}

	/**
	 * The description lines are joined with a newline between them and none at the end, so
	 * ["a","b"] becomes "a\nb"; a null or empty array gives an empty message.
	 */
	public static void showNormalVersionUpdateDialog(final Context context,final Object object,
			String[] dataArray, final String url, String versionName,
			final String leftText, final String rightText) {
		UpdateCustomDialog.Builder builder = new UpdateCustomDialog.Builder(context);
		StringBuilder sb = new StringBuilder();
		if(dataArray != null && dataArray.length > 0){
			for(int i=0;i<dataArray.length;i++){
				if(i == dataArray.length -1){
					sb.append(dataArray[i]);
				}else{
					sb.append(dataArray[i]+"\n");
				}
			}
		}
		builder.setMessage(sb.toString());
		builder.setTitle(context.getString(R.string.welvevio_update_new_version_title, versionName));
		builder.setTitleDes(context.getString(R.string.welvevio_update_new_version_update_des));
		builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The parameter rightText is compared, not the button's displayed text. The
				// "update now" label means download, and anything else, such as the install label,
				// installs the existing file.
				if (rightText.equals(context.getString(R.string.welvevio_update_new_version_update_now))) {
					if (Build.VERSION.SDK_INT >= 23
							&& ContextCompat.checkSelfPermission(context,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (object instanceof Activity) {
							ActivityCompat
							.requestPermissions(
									(Activity)object,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									WRITE_EXTERNAL_STORAGE);
						} else if(object instanceof Fragment){
							FragmentCompat
							.requestPermissions(
									(Fragment)object,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									WRITE_EXTERNAL_STORAGE);
						}
					} else {
						startDownload(context, url, true);
					}
				} else {
					AppInfoUtils.installApk(context, getFilePath());
				}
			}
		});
		builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		// The top close control only dismisses, like the negative button.
		builder.setNegativeButtonTop(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		builder.create().show();
	}
	
	/**
	 * Passes an UpdateInfoVO built from UpdateUtils defaults to UpdateService as an Intent extra.
	 * When context is an Activity, its class name is recorded in the VO; a plain Context leaves
	 * the default.
	 */
	public static void startDownload(Context context, String url,
			boolean isShowNotification) {

		Intent intent = new Intent(context, UpdateService.class);
		UpdateInfoVO updateInfo = UpdateUtils.getDefaultUpdateInfo(context);
		if(context instanceof Activity){
			String className = ((Activity) context).getClass()
					.getName();
			LogUtils.d("className====" + className);
			updateInfo.setClassName(className);
		}
		updateInfo.setUrl(url);
		updateInfo.setShowNotification(isShowNotification);
		intent.putExtra(UpdateUtils.updateInfo, updateInfo);
		context.startService(intent);
	}

	/**
	 * Reads a process-wide static flag, so it reflects any download that sets
	 * AppConstant.IS_DOWNLOADING, not only ones started here.
	 */
	public static boolean isDownloading() {
		return AppConstant.IS_DOWNLOADING;
	}
	
	
	/**
	 * AppConstant.IS_DEBUG selects the debug asset. An empty file or a failed parse leaves the
	 * current configuration unchanged, which may still be null.
	 */
	public static void initAppUpdateFile(Context context){
		String appUpdateJson = FileUtils.getAssetsJsonFile(context, AppConstant.IS_DEBUG?VersionManager.APP_UPDATE_JSON_DEBUG_FILE_NAME:VersionManager.APP_UPDATE_JSON_FILE_NAME);
		if(!StringUtils.isEmpty(appUpdateJson)){
			UpdateConfiguration vo = GsonTools.getObject(appUpdateJson, UpdateConfiguration.class);
			if(vo!=null){
				VersionManager.getInstance().setUpdateConfiguration(vo);
			}
		}
	}
	
	/**
	 * Returns null for an empty JSON, a null context or an unparseable payload; otherwise a
	 * VersionInfo is always returned.
	 */
	public static VersionInfo getAppVersionInfoFromALiYun(Context context,String appUpdateJson){
		if(!StringUtils.isEmpty(appUpdateJson) && context!=null){
			UpdateInfo vo = GsonTools.getObject(appUpdateJson, UpdateInfo.class);
			if(vo!=null){
				VersionInfo info = new VersionInfo();
				String localVersionName = AppInfoUtils.getAppVersionName(context);
				info.setVersionName(vo.getCurrentVersion());
				info.setVersionDesc(vo.getDesc());
				// The download URL comes from the local configuration, not from the fetched JSON.
				String apkDownloadUrl = VersionManager.getInstance().getUpdateConfiguration().getApkDownloadUrl();
				info.setVersionUrl(apkDownloadUrl);
				int localVersionNumber = VersionUtils.convertVersion(localVersionName);
				int currentVersionNumber = VersionUtils.convertVersion(vo.getCurrentVersion());
				int oldVersionNumber = VersionUtils.convertVersion(vo.getObsoleteVersion());
				// Example: if convertVersion yields local 120, current 130 and obsolete 120, the
				// result is new and forced. A local 125 gives new but not forced. A local 130
				// gives not new, and forceUpgrade is left at the VersionInfo default.
				if(localVersionNumber >= currentVersionNumber){
					info.setNewVersion(false);
				}else{
					info.setNewVersion(true);
					if(localVersionNumber <= oldVersionNumber){
						info.setForceUpgrade(true);
					}else{
						info.setForceUpgrade(false);
					}
				}
				return info;
			}
		}
		return null;
	}
}
