/*
 * Prepares cookies for the WebView. getTaskCookies builds four cookie strings (auth code,
 * longitude, latitude, server URL), each ending in the same attribute suffix. synCookies clears
 * the WebView cookie store and writes the given strings against one URL, and setCookies chains the
 * two for AppConstant.SERVER_URL_ROOT. DOMAIN is shared static state that only setDomain changes.
 */
package com.welvevio.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.welvevio.common.map.LocationUtils;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;

@SuppressWarnings("deprecation")
public class WebViewUtils {
    /**
     * Null until setDomain receives a non-null value; while empty, getTaskCookies falls back to
     * DOMAIN_DEFAULT.
     */
    public static String DOMAIN;
    public static final String DOMAIN_DEFAULT     = ".webapp.example";
    /**
     * Max-Age is in seconds, so 360000 keeps each cookie for 100 hours.
     */
    public static String COOKIE_INFO             = "; Max-Age=360000; Path=/";


    public static String[] getTaskCookies(Context context){
        final String cookies    = SharedPreferencesData.getInstance().getString("USER_AUTH_CODE", "");
        String cookie[];
        String cookieInfo = "";
        if (!StringUtils.isEmpty(DOMAIN)){
            cookieInfo  = String.format(COOKIE_INFO, DOMAIN);
        }else {
            cookieInfo  = String.format(COOKIE_INFO, DOMAIN_DEFAULT);
        }

        // Unlike the other three strings, no name is prefixed here, so the stored value itself
        // must supply the name=value part.
        String USER_CODE      = cookies + cookieInfo;
        String EFAY_LNG       = "LNG=" + LocationUtils.getLongitude()+cookieInfo;
        String EFAY_LAT       = "LAT=" + LocationUtils.getLatitude()+cookieInfo;

        String urlCookies   = "serverUrl="+AppConstant.SERVER_URL_ROOT
                            + cookieInfo;

        LogUtils.d("urlCookies====="+urlCookies);

        cookie  =  new String[] {
                USER_CODE,
                EFAY_LNG,
                EFAY_LAT,
                urlCookies
        };

        return cookie;
    }

    /**
     * A null argument is ignored and the previous domain kept; an empty string is stored, but
     * getTaskCookies then uses the default.
     */
    public static void setDomain(String domain){
        if (domain != null) {
            DOMAIN  = domain;
        }
    }
    /**
     * 同步cookies
     */
    public static void setCookies(Context context) {
        synCookies(context, AppConstant.SERVER_URL_ROOT, getTaskCookies(context));
    }

    /**
     * 同步一下cookie
     */
    public static void synCookies(Context context, String url, String... cookies) {
        // An empty URL returns without touching the cookie store, so existing cookies survive.
        if (!StringUtils.isEmpty(url)){
            // Lollipop and later use CookieManager alone and flush() to persist. Older releases
            // must create CookieSyncManager before getting CookieManager and call sync() after the
            // writes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                android.webkit.CookieManager cookieManager  = android.webkit.CookieManager.getInstance();
                cookieManager.removeAllCookies(null);
                cookieManager.setAcceptCookie(true);
                // All cookies for every site are removed first, so a null or empty list leaves the
                // store empty.
                if (cookies != null && cookies.length > 0) {
                    for (int i=0; i<cookies.length; i++) {
                        LogUtils.d("cookies======= set #" + i);
                        // setCookie takes one cookie string per call, so each entry is written
                        // separately against the same URL.
                        cookieManager.setCookie(url, cookies[i]);
                    }
                }
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                CookieSyncManager.getInstance().startSync();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeAllCookie();
                if (cookies != null && cookies.length > 0) {
                    for (int i=0; i<cookies.length; i++) {
                        LogUtils.d("cookies======= set #" + i);
                        cookieManager.setCookie(url, cookies[i]);
                    }
                }
                CookieSyncManager.getInstance().sync();
            }
        }
    }

}
