/*
 * Builds the launch-property Bundles handed to React Native screens. Every bundle starts with the
 * server root URL under "url". The task-list variants add the scene type, the current latitude,
 * longitude and city, and the stored user name. ComponentName holds fixed component name strings.
 */
package com.welvevio.grideasylib.core.multitask.react.utils;

import android.os.Bundle;

import com.welvevio.common.map.LocationUtils;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.SharedPreferencesData;

/**
 * ReactNative管理工具类
 */

public class ReactNativeManager {

    /**
     * 获取默认bundle
     */
    public static Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppConstant.SERVER_URL_ROOT);
        return bundle;
    }

    /**
     * 获取tasklist界面需要的信息
     */
    public static Bundle getDynamicListBundle(int sceneType) {
        // Starting from getDefaultBundle keeps "url" present alongside the keys added here.
        Bundle bundle = getDefaultBundle();
        bundle.putInt("sceneType", sceneType);
        bundle.putDouble("latitude", LocationUtils.getLatitude());
        bundle.putDouble("longitude", LocationUtils.getLongitude());
        bundle.putString("city", LocationUtils.getCity());
        // An empty string is passed as the fallback when reading USER_NAME, so the "username" key
        // is always written.
        bundle.putString("username", SharedPreferencesData.getInstance().getString("USER_NAME", ""));
        return bundle;
    }

    /**
     * 获取tasklist界面需要的信息
     */
    public static Bundle getDynamicListBundle(int sceneType, String title) {
        // Writes the same keys as the one-argument version plus "title"; a null title is stored as
        // a null value under that key.
        Bundle bundle = getDefaultBundle();
        bundle.putInt("sceneType", sceneType);
        bundle.putString("title", title);
        bundle.putDouble("latitude", LocationUtils.getLatitude());
        bundle.putDouble("longitude", LocationUtils.getLongitude());
        bundle.putString("city", LocationUtils.getCity());
        bundle.putString("username", SharedPreferencesData.getInstance().getString("USER_NAME", ""));
        return bundle;
    }


    public interface ComponentName {
        String TASK_FORM = "TaskForm";
        String HOME_REACT = "TaskList";
        String REGISTER_AUTHENTICATION = "EID";
        String PUNCH_REACT = "PunchCard";
        String ATTENDANCE_STATISTICS = "AttendanceStatistics";
        String WELFARE = "Welfare";
        String EID_RELEASE = "EIDRelease";
        String DETAIL = "detail";
        String GRID_RN = "GridRn";
        String WORK_REPORT = "WorkReport";
        String WORK_REPORT_MANAGE = "WorkReportManage";
        String NEWS_INFOLIST = "NewsInfoList";
        String APPROVAL_LIST = "ApprovalList";
        String REVIEW = "Review";
    }

}
