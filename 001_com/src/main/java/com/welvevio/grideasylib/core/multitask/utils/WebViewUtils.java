/*
 * Prepares cookies for WebView pages and writes them into the platform cookie store.
 * getTaskCookies builds four cookie strings from the saved auth code, the current location and the
 * server root, and setCookies hands them to synCookies for the server root URL. synCookies clears
 * the store and sets each cookie, using CookieManager on Lollipop and later and CookieSyncManager
 * on older releases. DOMAIN is static state shared by every caller and changed through setDomain.
 */
package com.welvevio.grideasylib.core.multitask.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.welvevio.common.map.LocationUtils;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;

public class WebViewUtils {
    public static String DOMAIN;
    public static final String DOMAIN_DEFAULT = ".webapp.example";
    /**
     * Attribute suffix appended to every cookie string built in getTaskCookies.
     */
    public static String COOKIE_INFO = "; Max-Age=360000; Path=/";

    /**
     * The returned order is auth cookie, longitude, latitude, server URL. The auth code is read
     * from preferences and used as-is, so an empty code yields a cookie made of the suffix alone.
     */
    public static String[] getTaskCookies(Context mContext) {
        String urlCookies = "";
        String cookies = "";
        String lngCookies = "";
        String latCookies = "";
        String token = SharedPreferencesData.getInstance().getString("USER_AUTH_CODE", "");
        String domain = COOKIE_INFO;
        if (!StringUtils.isEmpty(DOMAIN)) {
            domain = String.format(domain, DOMAIN);
        } else {
            domain = String.format(domain, DOMAIN_DEFAULT);
        }
        cookies = token + domain;
        lngCookies = "LNG=" + LocationUtils.getLongitude() + domain;
        latCookies = "LAT=" + LocationUtils.getLatitude() + domain;
        urlCookies = "serverUrl=" + AppConstant.SERVER_URL_ROOT + domain;
        LogUtils.d("urlCookies=====" + urlCookies);
        return new String[]{cookies,lngCookies,latCookies,urlCookies};
    }

    /**
     * A null argument is ignored, so DOMAIN keeps its previous value.
     */
    public static void setDomain(String domain){
        if (domain != null) {
            DOMAIN = domain;
        }
    }

    public static void setCookies(Context mContext) {
        synCookies(mContext, AppConstant.SERVER_URL_ROOT, getTaskCookies(mContext));
    }

    public static void synCookies(Context context, String url, String... cookies) {
        // With an empty URL the method returns before touching the store, so existing cookies are
        // kept.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Every cookie in the WebView store is removed, not only those for this URL, before
            // the new ones are set.
            cookieManager.removeAllCookies(null);
            cookieManager.setAcceptCookie(true);
            if (cookies != null && cookies.length > 0) {
                for (int i = 0; i < cookies.length; i++) {
                    cookieManager.setCookie(url, cookies[i]);
                }
            }
            // flush writes the cookies to persistent storage so pages loaded next can read them.
            cookieManager.flush();
        } else {
            // CookieSyncManager has to be created before its getInstance is called on these
            // releases.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager.getInstance().startSync();

            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            if (cookies != null && cookies.length > 0) {
                for (int i = 0; i < cookies.length; i++) {
                    cookieManager.setCookie(url, cookies[i]);
                }
            }
            // sync pushes the in-memory cookies to storage, matching flush on newer releases.
            CookieSyncManager.getInstance().sync();
        }
    }
}
