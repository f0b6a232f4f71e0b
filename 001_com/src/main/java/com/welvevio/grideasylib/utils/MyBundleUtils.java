/*
 * Key names and one flag value for the account and login screens' extras.
 */
package com.welvevio.grideasylib.utils;

public class MyBundleUtils {
    //我的
    public static final String type = "type";
    public static final String isLogin = "isLogin";

    public static final String thirdLogin = "thirdLogin";
    public static final String thirdLoginType = "thirdLoginType";

    public static final String position = "position";

    public static final int LoginOutMarking = 1;

    //登录
    public static final String LoginType = "type";

    public static final String otherInfo = "otherInfo";
}
