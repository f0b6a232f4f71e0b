/*
 * Tracks the signed-in user in static state: the in-memory UserInfo, the USER_AUTH_CODE preference
 * that decides whether a login exists, a first-entry flag and an account-change flag. The lazy
 * singleton itself holds only the authority map. Login means the stored code is non-empty and,
 * with any JSESSIONID= prefix removed, does not start with an underscore.
 */
package com.welvevio.grideasylib;

import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.user.UserInfo;
import com.welvevio.utils.EncryptUtil;

import java.util.Map;

public class AppUserManager {

    private static AppUserManager INSTANCE;
    private static UserInfo userInfo = null;
    /**
     * 修改密码成功
     */
    public static final int MODIFY_PWD = 9;
    public static final int GET_PUBLIC_KEY = 10;
    private static final int REQUEST_CODE_SHOW_APPLICATION = 101;
    private Map<String, String> authorityMap;
    /**
     * 登录请求
     */
    public static final int REQUEST_USER_LOGIN = 1;
    public static final int LOGIN_REQUEST_CODE = 2;
    public static final int REQUEST_MY_USER_INFO = 6;
    public static final int ERROR_CODE_LOGIN = 10000;
    public static final int ERROR_CODE_LOGIN_RESULT = 10002;
    private static final String TEMP_PREFIX = "_";
    private static boolean isChange = false;
    static int userId = -1;
    private static boolean isFirst = true;

    public Map<String, String> getAuthorityMap() {
        return authorityMap;
    }

    public void setAuthorityMap(Map<String, String> authorityMap) {
        this.authorityMap = authorityMap;
    }

    public static AppUserManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppUserManager();
        }
        return INSTANCE;
    }

    public static UserInfo getLoginUserInfo() {
        return userInfo;
    }

    public static UserInfo getCacheUserInfo() {
        String userinfoResult = SharedPreferencesData.getInstance().getString(AppContant.USER_INFO, "");
        // Replaces the in-memory user with whatever GsonTools parses from the cached USER_INFO
        // JSON, so a later getLoginUserInfo returns that result.
        userInfo = GsonTools.getObject(userinfoResult, UserInfo.class);
        return userInfo;
    }

    private AppUserManager() {
    }

    public static void setLoginUserInfo(UserInfo userInfoVO) {
        userInfo = userInfoVO;
    }

    public static void loginOut() {
        // Only the auth code and the in-memory user are cleared; the cached USER_INFO JSON and
        // isFirst stay as they were.
        userInfo = null;
        SharedPreferencesData.getInstance().putString("USER_AUTH_CODE", "");
    }

    public static String getSSZID() {
        String sszId = SharedPreferencesData.getInstance().getString("USER_AUTH_CODE", "");
        if (!StringUtils.isEmpty(sszId) && sszId.contains(AppContant.SSZID_INDEX)) {
            // Example: a stored "JSESSIONID=ab12" yields "ab12"; a value without that prefix comes
            // back unchanged.
            sszId = sszId.replace(AppContant.SSZID_INDEX, "");
        }
        return sszId;
    }

    public static boolean isFirstIndex() {
        boolean result = false;
        // Returns true once per login: the first call while logged in clears isFirst, and later
        // calls return false until setIsFirst(true).
        if (isFirst && isLogin()) {
            isFirst = false;
            result = true;
        }
        return result;
    }

    public static void setIsFirst(boolean b) {
        isFirst = b;
    }

    // 判断是否进行过登录 true:登录过  false 再没有登录过
    public static boolean isLogin() {
        String key = SharedPreferencesData.getInstance().getString("USER_AUTH_CODE", "");
        // Example: "JSESSIONID=_x" strips to "_x", which starts with "_", so it counts as not
        // logged in.
        return !StringUtils.isEmpty(key) && !getSSZID().startsWith(TEMP_PREFIX);
    }

    public static boolean isHaveUserInfo() {
        return userInfo != null;
    }

    public static boolean isChangeAccount() {
        return isChange;
    }

    public static void setUserName(String username) {
        String lastUsername = SharedPreferencesData.getInstance().getString(AppContant.USER_NAME, "");
        // Sets the flag only when the name differs from the saved USER_NAME. It neither stores the
        // new name nor clears the flag; only setChange clears it.
        if (!lastUsername.equals(username)) {
            isChange = true;
        }
    }

    public static String entryPassword(String pwd) {
        String url = CommonUtils.getRequestAddressUrl(String.format("/appUser/myUserAuth.do"));
        String result = null;
        if (!StringUtils.isEmpty(pwd)) {
            // The myUserAuth.do request URL goes to EncryptUtil.encrypt along with the password;
            // an empty password gives null.
            result = EncryptUtil.encrypt(url, pwd);
        }
        return result;
    }

    public static int getUserId() {
        // With no user in memory, falls back to the package-level userId, which starts at -1.
        return userInfo != null ? userInfo.getId() : userId;
    }

    public static void setChange(boolean change) {
        isChange = change;
    }
}
