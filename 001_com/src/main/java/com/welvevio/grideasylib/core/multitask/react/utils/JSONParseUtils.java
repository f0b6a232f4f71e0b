/*
 * Reads single fields out of a JSON reply string used by the React Native helpers: a success check
 * on "code", the display type, the dialog title and message text, and a button array nested under
 * "result". Each method parses the whole string again on its own. Each one returns a default
 * (false, 0 or null) when the string is empty, the key is absent or parsing throws. It prints any
 * JSONException instead of passing it on, so callers never have to catch one.
 */
package com.welvevio.grideasylib.core.multitask.react.utils;

import com.welvevio.libs.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParseUtils {
    public static final String WELVEVIO_MESSAGE_TYPE = "dialogType";
    public static final String WELVEVIO_MESSAGE_TITILE = "dialogTitle";
    public static final String WELVEVIO_MESSAGE_CONTENT = "msg";
    public static final String WELVEVIO_MESSAGE_RESULT = "result";
    public static final String AUDAQE_MESSAGE_BUTTONS = "buttons";
    public static final String WELVEVIO_MESSAGE_BUTTON_NAME = "name";
    public static final String WELVEVIO_MESSAGE_BUTTON_INDEX = "index";
    public static final String REQUEST_CODE = "code";
    /**
     * This is the only "code" value that counts as success; any other number, a missing key or
     * unparseable text makes isSuccess return false.
     */
    public static final int REQUEST_CODE_SUCCESS = 0;

    /**
     * 解析请求json判断是否成功
     */
    public static boolean isSuccess(String content) {
        boolean isSuccess = false;
        if (!StringUtils.isEmpty(content)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(content);
                if (jsonObject.has(REQUEST_CODE)) {
                    // A value that cannot be read as an int throws here and lands in the catch, so
                    // the result stays false.
                    int code = jsonObject.getInt(REQUEST_CODE);
                    isSuccess = code == REQUEST_CODE_SUCCESS;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 	提示方式，缺省为0：
     1:文字展示；
     2：弹框形式；
     3:自定义展示形式
     */
    public static int getType(String content) {
        // 0 is returned for empty input, a missing key or bad JSON; ShowMessageHandleManager
        // matches 0 to no display type and shows nothing.
        int type = 0;
        if (!StringUtils.isEmpty(content)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(content);
                if (jsonObject.has(WELVEVIO_MESSAGE_TYPE)) {
                    type = jsonObject.getInt(WELVEVIO_MESSAGE_TYPE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return type;
    }
    /** 弹框标题*/
    public static String getTitle(String content) {
        String title = null;
        if (!StringUtils.isEmpty(content)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(content);
                if (jsonObject.has(WELVEVIO_MESSAGE_TITILE)) {
                    title = jsonObject.getString(WELVEVIO_MESSAGE_TITILE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return title;
    }
    /** 文字提示内容*/
    public static String getContent(String content) {
        String message = null;
        if (!StringUtils.isEmpty(content)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(content);
                if (jsonObject.has(WELVEVIO_MESSAGE_CONTENT)) {
                    message = jsonObject.getString(WELVEVIO_MESSAGE_CONTENT);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }
    /** 获取按钮数组*/
    public static JSONArray getButtonArray(String content) {
        JSONArray jsonArray = null;
        if (!StringUtils.isEmpty(content)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(content);
                if (jsonObject.has(WELVEVIO_MESSAGE_RESULT)) {
                    // The "result" value is taken as text and parsed again as an object, so a
                    // value that is not an object ends in the catch and gives null.
                    String results = jsonObject.getString(WELVEVIO_MESSAGE_RESULT);
					if (!StringUtils.isEmpty(results)) {
						jsonObject = new JSONObject(results);
						if (jsonObject.has(AUDAQE_MESSAGE_BUTTONS)) {
							String buttons = jsonObject.getString(AUDAQE_MESSAGE_BUTTONS);
                            // The "buttons" value is likewise re-parsed from text. A reply of the
                            // form {"result":{"buttons":[{"name":"OK","index":1}]}} is meant to
                            // yield a one-entry array.
                            jsonArray = new JSONArray(buttons);
                        }
					}
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }


}
