/*
 * Rewrites a URL so the part after AppConstant.SERVER_URL_ROOT is percent-encoded as UTF-8 while
 * its slashes stay readable. Each method removes the root, swaps every "/" for "__" (underscores
 * pass through URLEncoder unchanged), encodes, swaps "__" back to "/", and puts the root back on
 * the front.
 */
package com.welvevio.libs.utils;

import com.welvevio.libs.AppConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
	
	public static final String SYMBOL_BACKSLASH = "/";
	public static final String SYMBOL_SPECIAL = "__";
	public static final String SYMBOL_QUESTION_MARK = "%3F";
	public static final String SYMBOL_EQUAL_MARK = "%3D";
	public static final String SYMBOL_AND_MARK = "%26";
	
	public UrlUtils() {
	}
	
	/**
	 * 不含地址关键字符的URL
	 */
	public static String getUrl( String param ){
	    // Stays null, and null is returned, when the input is empty.
	    String url = null;
	    if (!StringUtils.isEmpty(param)) {
            url = param.replace(AppConstant.SERVER_URL_ROOT, "").replaceAll(SYMBOL_BACKSLASH, SYMBOL_SPECIAL);
            // Only text containing Chinese characters is encoded; anything else keeps its
            // characters as given.
            if(StringUtils.isContainChinese(url)){
                try {
                    // If encoding throws, url keeps the slash-swapped text, and the next line
                    // still restores the slashes.
                    url = URLEncoder.encode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }            
            url = url.replace(SYMBOL_SPECIAL, SYMBOL_BACKSLASH);
            url = AppConstant.SERVER_URL_ROOT + url;
        }
	    return url; 
	}
	
    /**
     * 含有地址关键字符的URL
     */
    public static String getUrlForSpecialMark( String param ){
        // Encodes whether or not Chinese is present, then restores the query delimiters. For
        // example, "list/q?x=1&y=2" becomes "list__q?x=1&y=2", then "list__q%3Fx%3D1%26y%3D2",
        // then "list/q?x=1&y=2" again, with any other special characters left encoded.
        String url = null;
        if (!StringUtils.isEmpty(param)) {
            url = param.replace(AppConstant.SERVER_URL_ROOT, "").replaceAll(SYMBOL_BACKSLASH, SYMBOL_SPECIAL);
            try {
                url = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = url.replace(SYMBOL_SPECIAL, SYMBOL_BACKSLASH);
            url = url.replace(SYMBOL_QUESTION_MARK, "?");
            url = url.replace(SYMBOL_EQUAL_MARK, "=");
            url = url.replace(SYMBOL_AND_MARK, "&");
            url = AppConstant.SERVER_URL_ROOT + url;
        }
        return url; 
    }
	
}
