package com.welvevio.grideasy.special;

import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.SharedPreferencesData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Requests of the logged-in user sent past the app (as another of the user's devices would). */
public final class ServerCalls {

    private ServerCalls() {
    }

    /** GET (no body) or POST of JSON to the app's server address, in the session the app holds. */
    public static JSONObject send(String path, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtils.getRequestAddressUrl(path)).openConnection();
        conn.setRequestProperty("Cookie", SharedPreferencesData.getInstance().getString("USER_AUTH_CODE", ""));
        if (json != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString(StandardCharsets.UTF_8));
        }
    }
}
