/*
 * Turns a JSON reply from the React Native side into on-screen feedback. messageHandle reads the
 * display type, title and text through JSONParseUtils. It then shows a short toast for type 1, a
 * one-button dialog labelled with the app's OK string for type 2, or a dialog whose one or two
 * buttons come from the reply's "result.buttons" array for type 3. Any other type shows nothing. A
 * dialog button press sends the optional React callback a map {"result": index}. The index is 0
 * for the type-2 dialog and the button's own "index" value for type 3.
 */
package com.welvevio.grideasylib.core.multitask.react.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.welvevio.grideasylib.R;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * reactnative消息分发工具类
 */

public final class ShowMessageHandleManager {

    /**
     * These values match the type codes described on JSONParseUtils.getType. The default 0,
     * returned for a missing key, matches none of them.
     */
    private static final int AUDAQU_DISPLAY_HINT = 1;
    private static final int AUDAQU_DISPLAY_DIALOG = 2;
    private static final int AUDAQU_DISPLAY_CUSTOM_DIALOG = 3;


    public static void messageHandle(Activity activity,String result, final Callback callback) {
        // The reply is parsed once per getter. A malformed reply gives type 0, so nothing is shown
        // and the callback is never invoked.
        int type = JSONParseUtils.getType(result);
        String title = JSONParseUtils.getTitle(result);
        String message = JSONParseUtils.getContent(result);

        switch (type) {
            case AUDAQU_DISPLAY_HINT://文字提示
                showToast(activity,message);
                break;
            case AUDAQU_DISPLAY_DIALOG://弹出框提示
                // The fixed index 0 means presses on this dialog always report {"result": 0}.
                showSingleDialog(activity,title, message, activity.getString(R.string.ok),callback,0);
                break;
            case AUDAQU_DISPLAY_CUSTOM_DIALOG://自定义按钮个数

                // The raw string is passed on instead of the parsed fields because
                // showCustomDialog also needs the nested button array.
                showCustomDialog(activity,result,callback);
                break;


            default:
                break;
        }
    }

    private static void showToast(Activity activity,String messgae) {
        ToastUtils.showToast(activity, messgae, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出单个按钮的提示框
     */
    public static void showSingleDialog(Activity activity,String title, String content, String leftText, final Callback callback, final int index) {
        // The index is captured when the dialog is built, so every press reports the same value.
        // With a null callback, a press sends nothing.
        final SingleButtonDialog singleButtonDialog = new SingleButtonDialog(activity,R.style.welvevioDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback!=null){
                    WritableMap result = Arguments.createMap();
                    result.putInt("result", index);
                    if (callback != null) {
                        callback.invoke(result);
                    }
                }

            }
        });
        singleButtonDialog.setTitleText(title);
        singleButtonDialog.setContentText(content);
        singleButtonDialog.setButtonText(leftText);

        singleButtonDialog.show();
    }
    /**
     * 双按钮
     */
    public static void showDialog(final Activity activity,String title, String content, final  Callback callback, JSONArray buttons) {
        // Reads exactly the first two button entries: entry 0 becomes the left button and entry 1
        // the right. A missing entry, "name" or "index" throws, the catch below runs, and show is
        // never reached, so no dialog appears.
        final BaseDialog baseDialog = new BaseDialog(activity, R.style.welvevioDialog);
        baseDialog.setTitleText(title);
        baseDialog.setContentText(content);
        try {
            // 获取leftButton的文本
            String leftText = buttons.getJSONObject(0).getString(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_NAME);
            //获取rightButton的文本
            String rightText = buttons.getJSONObject(1).getString(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_NAME);
            //获取对应的index
            final int leftIndex = buttons.getJSONObject(0).getInt(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_INDEX);
            final int rightIndex = buttons.getJSONObject(1).getInt(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_INDEX);
            baseDialog.setLeftButton(leftText, new BaseDialog.ButtonListener() {
                @Override
                public void onClick() {
                    // Dismissing comes before the callback check, so the dialog closes even when
                    // no callback was given.
                    baseDialog.dismiss();
                    if (callback != null) {
                        WritableMap result = Arguments.createMap();
                        result.putInt("result", leftIndex);
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }

                }
            });
            baseDialog.setRightButton(rightText, new BaseDialog.ButtonListener() {
                @Override
                public void onClick() {
                    baseDialog.dismiss();
                    if (callback != null) {
                        WritableMap result = Arguments.createMap();
                        result.putInt("result", rightIndex);
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }

                }
            });
            baseDialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义按钮提示框
     */
    public static void  showCustomDialog(Activity activity,String result,Callback callback) {
        // Only arrays of one or two buttons produce a dialog. An empty array, a missing "buttons"
        // key or three or more entries shows nothing and never calls the callback. Example:
        // [{"name":"Retry"}] with no "index" shows one "Retry" button that reports {"result": 0}.
        if (!StringUtils.isEmpty(result)) {
            JSONArray buttons = JSONParseUtils.getButtonArray(result);
            if (buttons != null && buttons.length() > 0) {
                int count = buttons.length();
                String title = JSONParseUtils.getTitle(result);
                String message = JSONParseUtils.getContent(result);
                try {

                    switch (count) {
                        case 1:
                            JSONObject jsonObject = buttons.getJSONObject(0);
                            // An entry without "name" is skipped without any feedback.
                            if (jsonObject != null && jsonObject.has(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_NAME)) {
                                String name = jsonObject.getString(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_NAME);
                                int index = 0;
                                if (jsonObject.has(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_INDEX)) {
                                    index = jsonObject.getInt(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_INDEX);
                                }
                                showSingleDialog(activity,title, message, name,callback,index);
                            }
                            break;
                        case 2:
                            // The whole array is passed on; showDialog re-reads entries 0 and 1
                            // and handles its own JSON errors.
                            showDialog(activity,title, message, callback,buttons);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


}
