/*
 * Builds server addresses from the roots in AppConstant: API, picture, H5, resource and MD5-file
 * URLs, plus URLs under SERVER_RESOUCE_NEW_URL, with a debug variant chosen by
 * AppConstant.IS_DEBUG for two of them.
 */
package com.welvevio.libs.utils;

import com.welvevio.libs.AppConstant;

public class CommonUtils {

    /**
     * 获得接口的地址
     *
     * @param apiUrl(接口的地址名字)
     */
    public static String getRequestAddressUrl(String apiUrl) {

        if (StringUtils.isEmptyOrNull(AppConstant.SERVER_URL_ROOT)) {
        }
        // Trim runs after joining, so spaces at either end of the joined string go; an apiUrl of
        // "user/login " loses its trailing space.
        String result = (AppConstant.SERVER_URL_ROOT + apiUrl).trim();
        return result;
    }

    /**
     * 获得图片的地址
     */
    public static String getRequestPictureUrl() {

        String result = AppConstant.SERVER_URL_ROOT;
        return result;
    }

    /**
     * 获得H5的接口地址
     */
    public static String getHtmlUrl() {
        // Cuts at the last slash; a root "a/b/c/" gives "a/b/c" and "a/b/c" gives "a/b". A root
        // with no slash gives lastIndexOf -1 and substring throws.
        String result = AppConstant.SERVER_URL_ROOT.substring(0, AppConstant.SERVER_URL_ROOT.lastIndexOf("/"));
        return result;
    }

    /**
     * 获得资源文件的接口的地址
     */
    public static String getResourceUrl() {
        String result = AppConstant.SERVER_RESOUCE_URL;
        return result;
    }

    /**
     * 获得微信地址
     */
    public static String getWeiXinUrl(String path) {
        String url;
        if (AppConstant.IS_DEBUG) {
            // In debug every "wexin" in the base is replaced by "devwx" before path is appended.
            url = AppConstant.SERVER_RESOUCE_NEW_URL.replace("wexin", "devwx") + path;
        } else {
            url = AppConstant.SERVER_RESOUCE_NEW_URL + path;
        }
        return url;
    }

    /**
     * MD5检验
     */
    public static String getFileMD5Path(String path) {
        if (AppConstant.IS_DEBUG) {
            // Debug prefixes "/devApp", so a path "/a.md5" becomes the resource URL plus
            // "/devApp/a.md5".
            path = "/devApp" + path;
        }
        return getResourceUrl() + path;
    }
}
