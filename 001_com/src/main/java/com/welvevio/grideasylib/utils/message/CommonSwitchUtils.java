/*
 * Turns a RedirectParam into navigation. A goto request either asks for confirmation in a dialog
 * or goes straight to the target screen, and an appUpdate request whose value parses as
 * VersionInfo reopens MainActivity. Going to a target first checks login, optionally marks the
 * source message read on the server, then reads the target class name and extras out of the param
 * list. List entries are told apart by keyType: goActivity names the class and goParams carries
 * typed extras, while a key of isReactLogin decides whether the screen is started for a result.
 * getFullJson builds a goto request in the same JSON shape.
 */
package com.welvevio.grideasylib.utils.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvevio.collection.RedirectParam;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.index.vo.VersionInfo;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.grideasylib.utils.RequestUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.welvevio.reactnativelibs.common.manager.WelvevioReactManager;

import java.util.List;

import org.json.JSONObject;

public class CommonSwitchUtils {

    /**
     * These values are compared against RedirectParam.getType(), or against an entry's keyType or
     * key in the helpers below.
     */
    public static final String TYPE_GOTO = "goto";  //跳转界面
    public static final String TYPE_VERSION = "appUpdate"; //版本更新
    public static final String TYPE_GO_ACTIVITY = "goActivity"; //跳转activity包名类名
    public static final String TYPE_GO_PARAMS = "goParams"; //跳转activity需要传递的参数
    public static final String TYPE_REACT_LOGIN = "isReactLogin"; //跳转rn界面是否需要登录

    /**
     * 跳转界面
     */
    public static void switchActivity(Context context, RedirectParam redirectParam, boolean isMessages) {
        // A null redirectParam, or a type other than goto and appUpdate, does nothing. The type
        // itself must be non-null, since equals is called on it.
        if (redirectParam != null) {
            if (redirectParam.getType().equals(TYPE_GOTO)) {
                // A goto with dialog info waits for the user's choice in showDialog; without info
                // it navigates at once.
                if (redirectParam.getInfo() != null) {
                    showDialog(context, redirectParam, isMessages);
                } else {
                    goActivity(context, redirectParam, isMessages);
                }
            } else if (redirectParam.getType().equals(TYPE_VERSION)) {
                // For appUpdate the value is a JSON string. MainActivity is started only when it
                // parses to a VersionInfo, and the parsed object itself is not passed along.
                String result = redirectParam.getValue();
                if (!StringUtils.isEmpty(result)) {
                    VersionInfo versionInfo = GsonTools.getObject(result, VersionInfo.class);
                    if (versionInfo != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK lets this start from a context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 跳转目标界面，需要登录时先跳转登录界面
     */
    public static void goActivity(Context context, RedirectParam redirectParam, boolean isMessages) {
        // goLogin is true only when the target requires login and no user is logged in; then the
        // whole request goes to LoginActivity instead.
        boolean goLogin = false;
        if (redirectParam.isNeedsLogin()) {
            if (!AppUserManager.isLogin()) {
                goLogin = true;
            }
        }
        if (!goLogin) {
            // The read-status request goes out before the class name is checked, so the message is
            // marked read even when nothing is launched below.
            if (isMessages) doMessageStatus(context, redirectParam);
            Intent intent = new Intent();
            List<RedirectParam.Params> params = redirectParam.getParamList();
            String activityName = getActivityName(params, TYPE_GO_ACTIVITY);
            // Without a goActivity entry there is no target, so nothing is started.
            if (StringUtils.isEmpty(activityName)) return;
            intent.setClassName(context, activityName);
            // resolveActivity returns null when no installed component matches the class name, and
            // then the request is dropped without feedback.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                // The dynamic screen takes its extras as a bundle built on ReactNativeManager's
                // defaults; every other screen gets plain intent extras.
                if (!StringUtils.isEmpty(activityName) && activityName.equals("com.welvevio.grideasylib.core.multitask.activity.DynamicActivity")) {
                    getReactParams(params, intent);
                } else {
                    getParams(params, intent);
                }
                // When isReactLogin is true the screen is started with request code 10002. That
                // path needs context to be an Activity, or the cast throws ClassCastException.
                boolean goRnLogin = getReactLogin(params);
                if (goRnLogin) {
                    ((Activity) context).startActivityForResult(intent, 10002);
                } else {
                    context.startActivity(intent);
                }
            }
        } else {
            // The full RedirectParam travels to the login screen under the extra RedirectParam,
            // together with isPushMessage set to true.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("isPushMessage", true);
            intent.putExtra("RedirectParam", redirectParam);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 修改消息状态已读
     */
    public static void doMessageStatus(final Context mContext, RedirectParam redirectParam) {
        // The bizId fills the %1$s slot, so bizId 42 gives the path /message/myMessagesetRead/42
        // before CommonUtils turns it into a full address.
        String url = CommonUtils.getRequestAddressUrl(String.format("/message/myMessagesetRead/%1$s", redirectParam.getBizId()));
        LogUtils.d("url============" + url);
        // 0: GET
        VolleyTools.sendRequest(0, url, RequestUtils.getCookies(mContext), null, new VolleyTools.NetworkListener() {

            // Both callbacks only log, so the caller never learns whether the message was marked
            // read.
            @Override
            public void onResponse(JSONObject jsonObj) {
                super.onResponse(jsonObj);
                LogUtils.d("", "------ dev onResponse");
            }

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                LogUtils.d("", "------ dev onError");
            }

        });
    }

    /**
     * 弹出对话框，确认后跳转消息需要跳转的界面
     */
    public static void showDialog(final Context context, final RedirectParam redirectParam, final boolean isMessages) {
        // When info or its buttons are null, nothing is shown and no navigation happens.
        RedirectParam.DialogInfo dialogInfo = redirectParam.getInfo();
        if (dialogInfo != null) {
            String[] buttons = dialogInfo.getButtons();
            if (buttons != null) {
                // One button gives a single confirm button that navigates when tapped. Any other
                // count uses buttons[0] as the confirming left button and buttons[1] as a plain
                // close, so that branch needs at least two entries; entries past the second are
                // ignored.
                if (buttons.length == 1) {
                    final SingleButtonDialog dialog = new SingleButtonDialog(context, R.style.baseDialog, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            goActivity(context, redirectParam, isMessages);
                        }

                    });
                    dialog.setButtonText(buttons[0]);
                    dialog.setCancelable(false);
                    dialog.setTitleText(dialogInfo.getTitle());
                    dialog.setContentText(dialogInfo.getContent());
                    dialog.show();
                } else {
                    final BaseDialog dialog = new BaseDialog(context, R.style.baseDialog);
                    dialog.setCancelable(false);
                    dialog.setTitleText(dialogInfo.getTitle());
                    dialog.setContentText(dialogInfo.getContent());
                    dialog.setLeftButton(buttons[0], new BaseDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            // The left button closes the dialog, then runs the same navigation as
                            // the direct goto path.
                            dialog.dismiss();
                            goActivity(context, redirectParam, isMessages);
                        }
                    });
                    dialog.setRightButton(buttons[1], new BaseDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * 获取RN参数
     */
    public static void getReactParams(List<RedirectParam.Params> params, Intent intent) {
        // An empty list adds nothing to the intent, not even the default bundle.
        if (!params.isEmpty()) {
            Bundle bundle = ReactNativeManager.getDefaultBundle();
            for (RedirectParam.Params pa : params) { //获取参数集合
                // Only goParams entries become extras. valueType picks the put method, and an
                // empty or unknown valueType skips the entry.
                if (pa.getKeyType().equals(TYPE_GO_PARAMS)) {
                    String type = pa.getValueType();
                    String value = pa.getVaule();
                    if (!StringUtils.isEmpty(type)) {
                        if (type.equals("String")) {
                            bundle.putString(pa.getKey(), value);
                            // A String componentName is also stored on the shared
                            // WelvevioReactManager instance, not only in the bundle.
                            if (pa.getKey().equals("componentName")) {
                                WelvevioReactManager.getInstance().setComponentName(value);
                            }
                        } else if (type.equals("int")) {
                            // Integer.parseInt and Double.parseDouble throw NumberFormatException
                            // on a malformed value, while Boolean.parseBoolean gives false for
                            // anything but true in any letter case.
                            bundle.putInt(pa.getKey(), Integer.parseInt(value));
                        } else if (type.equals("boolean")) {
                            bundle.putBoolean(pa.getKey(), Boolean.parseBoolean(value));
                        } else if (type.equals("double")) {
                            bundle.putDouble(pa.getKey(), Double.parseDouble(value));
                        }
                    }
                }
            }
            // All collected values reach the intent at once, after the loop.
            intent.putExtras(bundle);
        }
    }

    /**
     * 获取参数
     */
    public static void getParams(List<RedirectParam.Params> params, Intent intent) {
        // Works like getReactParams, but puts each goParams entry straight onto the intent. It
        // follows the same valueType rules and parse failures and never sets the shared component
        // name.
        if (!params.isEmpty()) { //获取参数集合
            for (RedirectParam.Params pa : params) {
                if (pa.getKeyType().equals(TYPE_GO_PARAMS)) {
                    String type = pa.getValueType();
                    String value = pa.getVaule();
                    if (!StringUtils.isEmpty(type)) {
                        if (type.equals("String")) {
                            intent.putExtra(pa.getKey(), value);
                        } else if (type.equals("int")) {
                            intent.putExtra(pa.getKey(), Integer.parseInt(value));
                        } else if (type.equals("boolean")) {
                            intent.putExtra(pa.getKey(), Boolean.parseBoolean(value));
                        } else if (type.equals("double")) {
                            intent.putExtra(pa.getKey(), Double.parseDouble(value));
                        }
                    }
                }

            }
        }
    }

    /**
     * 获取react界面是否需要登录
     */
    public static boolean getReactLogin(List<RedirectParam.Params> paramList) {
        // Matches on the entry's key, not its keyType, and the first isReactLogin entry wins. No
        // such entry, or an empty list, gives false.
        if (!paramList.isEmpty()) {
            for (RedirectParam.Params param : paramList) {
                if (param.getKey().equals(TYPE_REACT_LOGIN)) {
                    return Boolean.parseBoolean(param.getVaule());
                }
            }
        }
        return false;
    }

    /**
     * 获取activity名
     */
    public static String getActivityName(List<RedirectParam.Params> params, String keyType) {
        // Returns the value of the first entry whose keyType matches, after the prefix rewrite
        // below, or null when none matches. The value must be non-null, or contains throws.
        if (!params.isEmpty()) { //获取参数集合
            for (RedirectParam.Params pa : params) {
                if (pa.getKeyType().equals(keyType)) {
                    String className = pa.getVaule();
                    // Maps the old package prefix onto this library. For example,
                    // "com.welvevio.grideasy.core.X" becomes "com.welvevio.grideasylib.core.X".
                    // Names already containing grideasylib are left alone.
                    if (className.contains("com.welvevio.grideasy") && !className.contains("com.welvevio.grideasylib")) {
                        className = className.replace("com.welvevio.grideasy", "com.welvevio.grideasylib");
                    }
                    return className;
                }

            }
        }
        return null;
    }

    /**
     * Builds a goto request with empty bizId and value, no dialog info, one goActivity entry, and
     * String goParams entries for url and title. needsLogin is spliced in as a raw JSON literal,
     * so it must be true or false. title and url are inserted without escaping, so they must not
     * contain quotes or backslashes.
     */
    public static String getFullJson(String needsLogin, String title, String url) {
        return "{\"bizId\":\"\",\"info\":null,\"needsLogin\":" + needsLogin +
                ",\"paramList\":[{\"key\":\"\",\"keyType\":\"goActivity\",\"valueType\":\"String\",\"vaule\":\"com.audaque.suishouzhuan.multitask.activity.DynamicTaskPreViewActivity\"}," +
                "{\"key\":\"url\",\"keyType\":\"goParams\",\"valueType\":\"String\",\"vaule\":\"" + url + "\"}," +
                "{\"key\":\"title\",\"keyType\":\"goParams\",\"valueType\":\"String\",\"vaule\":\"" + title + "\"}]" +
                ",\"type\":\"goto\",\"value\":\"\"}";
    }

}
