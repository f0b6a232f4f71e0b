/*
 * Holds the intent extra keys for the update flow and builds an UpdateInfoVO prefilled with the
 * app name, icon, download directory and file name; UpdateService reads the updateInfo key.
 */
package com.welvevio.core.update.core;

import android.content.Context;

import com.welvevio.AppConstants;
import com.welvevio.R;
import com.welvevio.core.update.VersionManager;
import com.welvevio.libs.utils.FileUtils;

/**
 * 
 *          获取升级的默认信息
 * 
 */
public class UpdateUtils {
	public static final String action = "action";
	public static String url = "url";
	public static String filePath = "filePath";
	public static String fileName = "fileName";
	public static String updateInfo = "updateInfo";

	/**
	 * 设置默认的更新信息
	 * 
	 */
	public static UpdateInfoVO getDefaultUpdateInfo(Context context) {
		UpdateInfoVO updateInfoVO = new UpdateInfoVO();
		updateInfoVO.setAppName(context.getString(R.string.app_name));
		updateInfoVO.setIconId(R.drawable.icon);
		// 目录
		updateInfoVO.setFilePath(FileUtils.getSDPath() + AppConstants.NEW_APK);
		// 文件名称
		updateInfoVO.setFileName(VersionManager.getInstance().getUpdateConfiguration().getAppName());
		// URL and activity class name stay unset, so callers fill them before starting the
		// service.
		return updateInfoVO;
	}
}
