/*
 * Turns a JSON parameter string from the React Native side into a toast or a dialog on the given
 * Activity. messageHandle reads the type, title and content through JSONParseUtils and picks one
 * of three paths: type 1 shows a short toast, type 2 shows a one-button dialog labelled with the
 * app's OK string, and type 3 builds one or two buttons from the button array in the same string.
 * When a button is pressed, the React Native Callback receives a map whose int "result" field
 * holds that button's index. If the input does not match a path, nothing is shown and the callback
 * is never called.
 */
package com.welvevio.reactnativelibs.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.welvevio.reactnativelibs.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; the final class keeps no state between calls, so each message is
 * handled on its own.
 */
public final class ShowMessageHandleManager
{
    /**
     * 提示
     */
    private static final int AUDAQU_DISPLAY_HINT = 1;
    /**
     * 弹出对话框
     */
    private static final int AUDAQU_DISPLAY_DIALOG = 2;
    /**
     * 自定义对话框
     */
    private static final int AUDAQU_DISPLAY_CUSTOM_DIALOG = 3;


    /**
     * The entry point from the bridge; params is parsed up to three times here, once for each of
     * type, title and content.
     */
    public static void messageHandle(final Activity context, final String params, final Callback successBack)
    {
        // A type outside 1 to 3 reaches the default branch, which shows nothing and leaves
        // successBack uncalled.
        final int messageType = JSONParseUtils.getType(params);
        String title = JSONParseUtils.getTitle(params);
        String msg = JSONParseUtils.getContent(params);
        switch (messageType)
        {
            case AUDAQU_DISPLAY_HINT:
                showToast(context, msg);
                break;
            case AUDAQU_DISPLAY_DIALOG:
                // The built-in dialog always reports index 0, so the callback gets {result: 0}
                // whatever the JSON held.
                showSingleDialog(context, title, msg, context.getString(R.string.welvevio_ok), successBack, 0);
                break;
            case AUDAQU_DISPLAY_CUSTOM_DIALOG:
                // Passes the raw string rather than the parsed title and content, because
                // showCustomDialog reads the button array from it as well.
                showCustomDialog(context, params, successBack);
                break;
            default:
                break;
        }
    }


    private static void showToast(Activity context, String msg)
    {
        ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
    }


    /**
     * The click listener only reports back; index is echoed to the callback unchanged, and a null
     * callback makes the click send nothing.
     */
    public static void showSingleDialog(final Activity context, String title, String content, String buttonName, final Callback callback, final int index)
    {
        SingleButtonDialog dialog = new SingleButtonDialog(context, R.style.welvevioDialog, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    WritableMap resultMap = Arguments.createMap();
                    // For example, an index of 3 reaches JavaScript as {result: 3}.
                    resultMap.putInt("result", index);
                    if (callback != null)
                    {
                        callback.invoke(resultMap);
                    }
                }
            }
        });
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setButtonText(buttonName);
        dialog.show();
    }


    /**
     * Needs at least two button objects, each with "name" and "index"; the first becomes the left
     * button and the second the right one. If any of those keys or entries is missing, the
     * JSONException is caught and printed, the dialog is never shown and the callback is never
     * called.
     */
    public static void showDialog(final Activity context, String title, String content, final Callback callback, final JSONArray buttonArray)
    {
        final BaseDialog dialog = new BaseDialog(context, R.style.welvevioDialog);
        dialog.setTitleText(title);
        dialog.setContentText(content);

        try
        {
            String name1 = buttonArray.getJSONObject(0).getString("name");
            String name2 = buttonArray.getJSONObject(1).getString("name");
            // All four values are read before any button is set, so one bad entry stops the whole
            // dialog rather than leaving half a dialog.
            final int buttonIndex1 = buttonArray.getJSONObject(0).getInt("index");
            final int buttonIndex2 = buttonArray.getJSONObject(1).getInt("index");
            dialog.setLeftButton(name1, new BaseDialog.ButtonListener()
            {
                @Override
                public void onClick()
                {
                    // The dialog closes before the result is sent, so the callback runs with the
                    // window already going away.
                    dialog.dismiss();
                    if (callback != null)
                    {
                        WritableMap resultMap = Arguments.createMap();
                        resultMap.putInt("result", buttonIndex1);
                        if (callback != null)
                        {
                            callback.invoke(resultMap);
                        }
                    }
                }
            });
            dialog.setRightButton(name2, new BaseDialog.ButtonListener()
            {
                @Override
                public void onClick()
                {
                    dialog.dismiss();
                    if (callback != null)
                    {
                        WritableMap resultMap = Arguments.createMap();
                        resultMap.putInt("result", buttonIndex2);
                        if (callback != null)
                        {
                            callback.invoke(resultMap);
                        }
                    }
                }
            });
            dialog.show();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows nothing when params is empty or the button array is missing or empty; a single button
     * goes to showSingleDialog and two buttons go to showDialog.
     */
    public static void showCustomDialog(final Activity context, String params, final Callback callback)
    {
        if (!StringUtils.isEmpty(params))
        {
            JSONArray buttonArray = JSONParseUtils.getButtonArray(params);

            if (buttonArray != null && buttonArray.length() > 0)
            {
                int length = buttonArray.length();
                String title = JSONParseUtils.getTitle(params);
                String content = JSONParseUtils.getContent(params);
                // Arrays of three or more buttons fall to the default branch and show nothing.
                switch (length)
                {
                    case 1:
                        try
                        {
                            JSONObject buttonObject = buttonArray.getJSONObject(0);
                            // A lone button without "name" is skipped silently; for example,
                            // [{"name":"OK"}] shows one button that reports 0, since a missing
                            // "index" keeps the default.
                            if (buttonObject != null && buttonObject.has("name"))
                            {
                                String name1 = buttonObject.getString("name");
                                int index = 0;
                                if (buttonObject.has("index"))
                                {
                                    index = buttonObject.getInt("index");
                                }
                                showSingleDialog(context, title, content, name1, callback, index);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        showDialog(context, title, content, callback, buttonArray);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
