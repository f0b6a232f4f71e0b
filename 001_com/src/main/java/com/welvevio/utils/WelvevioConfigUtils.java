/*
 * Reads config.properties from assets at startup and copies its entries into static AppConstant
 * fields. For the debug flag and server URL, a value saved earlier in SharedPreferences overrides
 * the file, but only when the file itself contains that key. Keys missing from the file leave the
 * current AppConstant values unchanged.
 */
package com.welvevio.utils;

import android.content.Context;

import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.SharedPreferencesData;

import java.util.Properties;

public final class WelvevioConfigUtils
{
    public static final String CONFIG_FILE_NAME = "config.properties";

    /**
     * 功能描述:读取 assets 中的 config.properties 并写入 AppConstant,
     * debug 与 server 配置优先使用本地已保存的值
     */
    public static void handleConfig(final Context context)
    {
        if (context == null){
            return;
        }

        Properties properties = FileUtils.getFromAssets(context, CONFIG_FILE_NAME);
        // A second read is tried when the first gives null or an empty set. Only null then aborts,
        // so an empty set falls through and changes nothing.
        if (properties == null || properties.isEmpty()){
            properties = FileUtils.getFromAssets(context, CONFIG_FILE_NAME);
            if (properties == null){
                return;
            }
        }

        if (properties.containsKey("fileCatalog")){
            AppConstant.PROJECT_NAME = properties.getProperty("fileCatalog");
        }

        // log
        if (properties.containsKey("isLog")){
            // parseBoolean is true only for "true" in any case; other text such as "yes" or "1"
            // gives false.
            AppConstant.IS_SHOW_LOG = Boolean.parseBoolean(properties.getProperty("isLog"));
        }

        // debug
        if (properties.containsKey("isDebug")){
            if(SharedPreferencesData.getInstance().contains("IS_DEBUG_KEY")){
                AppConstant.IS_DEBUG = SharedPreferencesData.getInstance().getBoolean("IS_DEBUG_KEY", false);
            }else {
                AppConstant.IS_DEBUG = Boolean.parseBoolean(properties.getProperty("isDebug"));
            }
        }

        // server
        if (properties.containsKey("url")){
            if(SharedPreferencesData.getInstance().contains("SERVER_URL_ROOT_KEY")){
                // A saved value wins even when it is an empty string, which then replaces the
                // file's url.
                AppConstant.SERVER_URL_ROOT           = SharedPreferencesData.getInstance().getString("SERVER_URL_ROOT_KEY", "");
            }else {
                AppConstant.SERVER_URL_ROOT           = properties.getProperty("url");
            }
        }

    }

}
