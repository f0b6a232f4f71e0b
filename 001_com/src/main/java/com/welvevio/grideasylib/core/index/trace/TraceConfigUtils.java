/*
 * Fetches the track-recording settings from a remote JSON file and stores them in static fields.
 * TraceIntentService reads those fields to decide whether to run and how long to wait before its
 * next alarm. Only a handled response changes anything, so the defaults hold until then.
 */
package com.welvevio.grideasylib.core.index.trace;

import android.net.Uri;

import com.welvevio.grideasylib.UrlContant;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.BaseApplication;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.VolleyTools;

import org.json.JSONObject;

/**
 * 轨迹配置：从配置存储（config.properties 的 configStorageUrl）取 traceConfig.json，
 * 设置是否记录轨迹及记录、上传的间隔
 */
public class TraceConfigUtils {

    /** 是否记录、上传轨迹，取到配置前为 true */
    static boolean isEnable = true;

    public static void getTraceConfig() {
        // The host comes from configStorageUrl in config.properties. Only the path part of the
        // debug or release UrlContant address is appended to it, so that address's own host is
        // dropped.
        String host = FileUtils.getFromAssets(BaseApplication.getInstance(), "config.properties")
                .getProperty("configStorageUrl");
        // 测试环境用 dev 配置，路径同 UrlContant 中的配置地址
        String path = Uri.parse(AppConstant.IS_DEBUG ? UrlContant.TRACE_DEV_CONFIG : UrlContant.TRACE_PROD_CONFIG).getPath();
        VolleyTools.sendJSONRequest(0, host + path, null, new VolleyTools.NetworkListener() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                // A key that is missing from the response keeps the current value, and enable
                // falls back to true.
                isEnable = jsonObj.optBoolean("enable", true);
                TraceConstants.SEND_REQUEST_INTERVAL_TIME = jsonObj.optLong("sendRequestIntervalTime",
                        TraceConstants.SEND_REQUEST_INTERVAL_TIME);
                TraceConstants.RECORD_MESSAGE_DB_INTERVAL_TIME = jsonObj.optLong("recordMessageDbIntervalTime",
                        TraceConstants.RECORD_MESSAGE_DB_INTERVAL_TIME);
            }
        });
    }
}
