/*
 * Builds the eID service URLs from the eidUrl property in the config.properties asset, opens the
 * authorization page and extracts the authorization code from its result. EidBindingActivity uses
 * these helpers in order: goEIDPage, then handleResult, then the token and tokenInfo URLs.
 */
package com.welvevio.grideasylib.core.eid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welvevio.libs.BaseApplication;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * eID 登录：授权页和 token 服务都在 config.properties 的 eidUrl 下
 */
public class EIDAuthManager {

    /**
     * Request code passed to startActivityForResult for the authorization page.
     */
    private static final int REQUEST_EID = 5548;

    public static String getTokenUrl() {
        return getEidUrl() + "/eid/token";
    }

    public static String getTokenInfoUrl() {
        return getEidUrl() + "/eid/tokenInfo";
    }

    /**
     * 打开 eID 授权页，持卡人同意后以结果码 5548 返回，授权结果在 extra "eid_code"
     */
    public static void goEIDPage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getEidUrl() + "/eid/authorize"));
        activity.startActivityForResult(intent, REQUEST_EID);
    }

    /**
     * 授权结果 {"auth_code": ...} 中的授权码；没有时提示 error 并返回 null
     */
    public static String handleResult(Context context, String result) {
        // Returns null with no message for an empty result or unparsable JSON; only a parsed
        // object that lacks auth_code shows its error text. Example: {"error":"denied"} shows
        // denied in a toast and returns null.
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("auth_code")) {
                    return jsonObject.getString("auth_code");
                }
                ToastUtils.showToast(context, jsonObject.optString("error"), Toast.LENGTH_SHORT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getEidUrl() {
        // Reads the asset again on every call; a missing eidUrl key yields null, so the built URLs
        // would start with the text null.
        return FileUtils.getFromAssets(BaseApplication.getInstance(), "config.properties").getProperty("eidUrl");
    }
}
