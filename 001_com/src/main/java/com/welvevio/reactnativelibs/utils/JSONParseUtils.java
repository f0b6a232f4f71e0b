/*
 * Reads single fields from a server response held as JSON text. Each method parses the whole
 * string again, prints and swallows any JSONException, and returns a default instead: false, 0 or
 * null. A caller therefore can't tell a missing field from unparseable text.
 */
package com.welvevio.reactnativelibs.utils;

import com.welvevio.libs.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务的解析
 */

public class JSONParseUtils {
    public static final String WELVEVIO_MESSAGE_TYPE="dialogType";
    public static final String WELVEVIO_MESSAGE_CONTENT="msg";
    public static final String WELVEVIO_MESSAGE_TITILE="dialogTitle";
    public static final String AUDAQE_MESSAGE_BUTTONS="buttons";
    public static final String WELVEVIO_MESSAGE_RESULT="result";
    public static final String WELVEVIO_MESSAGE_BUTTON_NAME="name";
    public static final String WELVEVIO_MESSAGE_BUTTON_INDEX="index";

    public static final String REQUEST_CODE="code";
    /**
     * Only a "code" equal to 0 counts as success; any other value, a missing code or bad JSON all
     * give false.
     */
    public static final int REQUEST_CODE_SUCCESS=0;

    /**
     * 判断接口返回是否成功
     */
    public static boolean isSuccess(String serverResponseMessage){
        boolean isSuccess=false;
        if(!StringUtils.isEmpty(serverResponseMessage)){
            try {
                JSONObject jsonobj=new JSONObject(serverResponseMessage);
                if(jsonobj.has(REQUEST_CODE)){
                    // A code that can't be read as an int throws JSONException, which is caught,
                    // so the method returns false.
                    int code=jsonobj.getInt(REQUEST_CODE);
                    if(code==REQUEST_CODE_SUCCESS){
                        isSuccess=true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 获取Type
     */
    public static int getType(String serverResponseMessage){
        // Returns 0 when "dialogType" is absent or unreadable, which looks the same as an explicit
        // 0.
        int type=0;
        if(!StringUtils.isEmpty(serverResponseMessage)){
            try {
                JSONObject jsonobj=new JSONObject(serverResponseMessage);
                if(jsonobj.has(WELVEVIO_MESSAGE_TYPE)){
                    type=jsonobj.getInt(WELVEVIO_MESSAGE_TYPE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return type;
    }
    /**
     * 获取Title
     */
    public static String getTitle(String serverResponseMessage){
        String title=null;
        if(!StringUtils.isEmpty(serverResponseMessage)){
            try {
                JSONObject jsonobj=new JSONObject(serverResponseMessage);
                if(jsonobj.has(WELVEVIO_MESSAGE_TITILE)){
                    title=jsonobj.getString(WELVEVIO_MESSAGE_TITILE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return title;
    }

    /**
     * 获取Content
     */
    public static String getContent(String serverResponseMessage){
        // Returns null when "msg" is absent, when the input is empty or when parsing fails.
        String content=null;
        if(!StringUtils.isEmpty(serverResponseMessage)){
            try {
                JSONObject jsonobj=new JSONObject(serverResponseMessage);
                if(jsonobj.has(WELVEVIO_MESSAGE_CONTENT)){
                    content=jsonobj.getString(WELVEVIO_MESSAGE_CONTENT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 获取按钮组
     */
    public static JSONArray getButtonArray(String serverResponseMessage){
        JSONArray jsarray = null;
        if(!StringUtils.isEmpty(serverResponseMessage)){
            try {
                JSONObject jsonobj=new JSONObject(serverResponseMessage);
                if(jsonobj.has(WELVEVIO_MESSAGE_RESULT)){
                    // "result" is read as text and parsed again as an object, and its "buttons"
                    // value is parsed as an array. Example:
                    // {"result":{"buttons":[{"name":"OK","index":0}]}} yields a one-element array.
                    // A failure at any step returns null.
                    String content=jsonobj.getString(WELVEVIO_MESSAGE_RESULT);

                    if(!StringUtils.isEmpty(content)){
                        jsonobj=new JSONObject(content);
                        if(jsonobj.has(AUDAQE_MESSAGE_BUTTONS)){
                            content=jsonobj.getString(AUDAQE_MESSAGE_BUTTONS);
                            jsarray=new JSONArray(content);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsarray;
    }
}
