/*
 * Pulls the token or the card number out of an eID service reply and shows the reply's error text
 * as a toast when the wanted key is absent.
 */
package com.welvevio.grideasylib.core.eid.utils;

import android.content.Context;
import android.widget.Toast;

import com.welvevio.libs.utils.ToastUtils;

import org.json.JSONObject;

/**
 * eID token 服务的应答：成功时带 token / cardId，失败时带 error
 */
public class EIDNetworkUitls {

    public static String getToken(Context context, JSONObject jsonObj) {
        return getValue(context, jsonObj, "token");
    }

    public static String getCardId(Context context, JSONObject jsonObj) {
        return getValue(context, jsonObj, "cardId");
    }

    /**
     * 应答中 key 的值；没有时提示 error 并返回 null
     */
    private static String getValue(Context context, JSONObject jsonObj, String key) {
        // A reply that has the key counts as a success whatever its value; EidBindingActivity
        // still stops on an empty string.
        if (jsonObj.has(key)) {
            return jsonObj.optString(key);
        }
        ToastUtils.showToast(context, jsonObj.optString("error"), Toast.LENGTH_SHORT);
        return null;
    }
}
