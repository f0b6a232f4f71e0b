package com.welvevio.grideasy.special;

import com.welvevio.AppConstants;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.db.DBHelper;
import com.welvevio.grideasylib.core.multitask.utils.WebViewUtils;
import com.welvevio.grideasylib.core.my.vo.AuthCodeInfo;
import com.welvevio.grideasylib.utils.PhoneInfoUtils;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.reactnativelibs.utils.UMengBindUtils;
import com.welvevio.user.LoginInfo;
import com.welvevio.user.UserInfo;
import com.welvevio.utils.EncryptUtil;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.AppServer;

/**
 * Runs the server stand-in (server.AppServer) on the port of config.properties' url for each test,
 * freshly seeded from stubs/server/data.json, and logs users in against it.
 */
public class ServerRule extends ExternalResource {

    public static final int PORT = 18080;

    private AppServer server;

    @Override
    protected void before() throws Throwable {
        // The app's statics outlive Robolectric's per-test App: each test starts as a fresh install
        // in a new process (no settings, no open database of an earlier app, no authority map, no fix).
        if (SharedPreferencesData.getInstance() != null) {
            SharedPreferencesData.getInstance().clear();
        }
        Field helper = DBHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        AppUserManager.getInstance().setAuthorityMap(null);
        AppConstants.bdLocation = null;
        server = AppServer.start(PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public AppServer server() {
        return server;
    }

    /**
     * Logs phone / password in as LoginActivity does (SMS code, public key, RSA-encrypted password,
     * /security/login.go) and stores the session and user as LoginActivity.setUserInfo leaves them.
     * The app must be started (App sets the server address). Fails with the server's message.
     */
    public UserInfo login(String phone, String password) throws Exception {
        AuthCodeInfo authCodeInfo = new AuthCodeInfo();
        authCodeInfo.setPhone(phone);
        authCodeInfo.setType("login");
        call("/sms/sendAuthCode.go", GsonTools.class2String(authCodeInfo));
        String key = call("/security/getPublicKey1.go", null).getString("result");

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUsername(phone);
        loginInfo.setPassword(EncryptUtil.encrypt(key, password));
        loginInfo.setUserClientInfo(PhoneInfoUtils.getPhoneInfo(RuntimeEnvironment.getApplication()));
        loginInfo.setAuthCode(server.smsCode(phone, "login"));
        JSONObject answer = call("/security/login.go", GsonTools.class2String(loginInfo));
        if (!answer.optBoolean("success")) {
            throw new AssertionError("login " + phone + ": " + answer);
        }
        String result = answer.getString("result");
        UserInfo userInfo = GsonTools.getObject(result, UserInfo.class);

        SharedPreferencesData sp = SharedPreferencesData.getInstance();
        sp.putBoolean("isTouch", false);
        sp.putBoolean("isLogin", true);
        UMengBindUtils.bindUmeng(RuntimeEnvironment.getApplication(), "userId", AppConstant.SERVER_URL_ROOT + "_" + userInfo.getId());
        AppUserManager.setLoginUserInfo(userInfo);
        AppUserManager.setUserName(phone);
        sp.putString("USER_NAME", phone);
        sp.putString("PASSWORD", password);
        sp.putString("PASSWORD_KEY", password);
        sp.putLong("LOGIN_TIME", System.currentTimeMillis());
        sp.putString("USER_AUTH_CODE", "JSESSIONID=" + userInfo.getSszId());
        sp.putString("USER_INFO", result);
        WebViewUtils.synCookies(RuntimeEnvironment.getApplication(), AppConstant.SERVER_URL_ROOT,
                WebViewUtils.getTaskCookies(RuntimeEnvironment.getApplication()));
        return userInfo;
    }

    /**
     * GET (no body) or POST of JSON to the app's server address in the session the app holds (as
     * another of the user's devices); a Set-Cookie is kept as the app keeps it.
     */
    public static JSONObject call(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtils.getRequestAddressUrl(path)).openConnection();
        conn.setRequestProperty("Cookie", SharedPreferencesData.getInstance().getString("USER_AUTH_CODE", ""));
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        String cookie = conn.getHeaderField("Set-Cookie");
        if (cookie != null) {
            SharedPreferencesData.getInstance().putString("Cookie", cookie.split(";")[0]);
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString(StandardCharsets.UTF_8));
        }
    }
}
