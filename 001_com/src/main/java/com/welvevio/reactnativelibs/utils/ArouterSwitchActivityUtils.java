/*
 * Turns a redirect description into an ARouter navigation, given either as JSON text or as a
 * parsed RedirectParam whose list holds typed entries. The "goActivity" entry gives the route
 * path. The "isReactPage" entry chooses which copier turns the "goParams" entries into Bundle
 * extras. An entry keyed "isReactLogin" chooses between a plain navigation and one started for a
 * result. Both copiers also push any "componentName" string into the shared WelvevioReactManager
 * singleton as they copy.
 */
package com.welvevio.reactnativelibs.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.reactnativelibs.ReactNativeManager;
import com.welvevio.reactnativelibs.common.manager.WelvevioReactManager;
import com.welvevio.collection.RedirectParam;

import java.util.List;

public class ArouterSwitchActivityUtils {
    public static final String TYPE_IS_REACT_PAGE = "isReactPage";
    public static final String TYPE_GO_ACTIVITY = "goActivity";
    public static final String TYPE_GO_PARAMS = "goParams";
    public static final String TYPE_REACT_LOGIN = "isReactLogin";

    /**
     * @param jsonString json字符串
     * @return true，参数成功， false，参数失败
     */
    public static boolean switchActivity(Context context, String jsonString) {
        if (!StringUtils.isEmpty(jsonString)) {
            // Here true only means the text was non-empty; the result of the navigating overload
            // is dropped, so a text with no route path still returns true.
            RedirectParam param = GsonTools.getObject(jsonString, RedirectParam.class);
            switchActivity(context, param);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param rdp arouter 参数类型 {@link RedirectParam}
     * @return true, 参数正确 ，false，参数错误
     */
    public static boolean switchActivity(Context context, RedirectParam rdp) {
        if (rdp != null) {
            List<RedirectParam.Params> list = rdp.getParamList();
            if (list != null) {

                // 获取路由Activity
                String path = getKeyVaule(list, TYPE_GO_ACTIVITY);

                // 获取跳转目的地是否是RN页面
                boolean isReactPage = false;
                String param = getKeyVaule(list, TYPE_IS_REACT_PAGE);
                if (!StringUtils.isEmpty(param)) {
                    // Boolean.valueOf gives true only for "true" in any letter case, so text such
                    // as "1" or "yes" keeps the plain copier.
                    isReactPage = Boolean.valueOf(param);
                }
                //配置参数
                Bundle bundle = new Bundle();
                if (isReactPage) {
                    getReactParams(list, bundle);
                } else {
                    getParams(list, bundle);
                }
                if (!StringUtils.isEmpty(path)) {
                    // The request code 10002 sends the result back to the caller's
                    // onActivityResult; the cast needs context to be an Activity, or a
                    // ClassCastException is thrown.
                    if(getReactLogin(list)){
                        ARouter.getInstance().build(path).with(bundle).navigation((Activity)context,10002);
                    }else {
                        ARouter.getInstance().build(path).with(bundle).navigation();
                    }
                    // True means a route path was present and navigation was asked for, not that a
                    // matching route exists.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan where the first entry with a matching key type wins and later duplicates are
     * ignored; an empty list or no match gives null.
     */
    public static String getKeyVaule(List<RedirectParam.Params> list, String key) {
        if (!list.isEmpty()) {
            for (RedirectParam.Params pa : list) {
                if (pa.getKeyType().equals(key)) {
                    return pa.getVaule();
                }
            }
        }
        return null;
    }

    public static void getReactParams(List<RedirectParam.Params> list, Bundle bundle) {
        if (!list.isEmpty()) {
            // Starts from ReactNativeManager's default bundle, so its entries reach the target
            // too; a "goParams" entry with the same key overwrites them before everything is
            // merged into bundle by putAll.
            Bundle tempBundle = ReactNativeManager.getDefaultBundle();
            for (RedirectParam.Params pa : list) {
                if (pa.getKeyType().equals(TYPE_GO_PARAMS)) {
                    String valueType = pa.getValueType();
                    String value = pa.getVaule();
                    if (!StringUtils.isEmpty(valueType)) {
                        if (valueType.equals("String")) {
                            tempBundle.putString(pa.getKey(), value);
                            if(pa.getKey().equals("componentName")){
                                WelvevioReactManager.getInstance().setComponentName(value);
                            }
                        } else if (valueType.equals("int")) {
                            // A value that is not a number throws NumberFormatException out of
                            // switchActivity before any navigation; a valueType other than the
                            // four listed, such as "long", is skipped.
                            tempBundle.putInt(pa.getKey(), Integer.parseInt(value));
                        } else if (valueType.equals("boolean")) {
                            tempBundle.putBoolean(pa.getKey(), Boolean.parseBoolean(value));
                        } else if (valueType.equals("double")) {
                            tempBundle.putDouble(pa.getKey(), Double.parseDouble(value));
                        }
                    }

                }
            }
            bundle.putAll(tempBundle);
        }
    }

    /**
     * Matches each entry's key field, not its key type, against "isReactLogin"; the first match
     * decides, and parseBoolean yields false for null or any text but "true".
     */
    public static boolean getReactLogin(List<RedirectParam.Params> list) {
        if (!list.isEmpty()) {
            for (RedirectParam.Params pa : list) {
                if (pa.getKey().equals(TYPE_REACT_LOGIN)) {
                    return Boolean.parseBoolean(pa.getVaule());

                }
            }
        }
        return false;
    }


    /**
     * Copies every "goParams" entry into bundle under its key, typed by valueType: "String",
     * "int", "boolean" or "double". A later entry with the same key overwrites an earlier one. A
     * "componentName" string also sets the WelvevioReactManager component name.
     */
    public static void getParams(List<RedirectParam.Params> list, Bundle bundle) {
        // Same typing rules as getReactParams, but with no default bundle: values are written
        // straight into the caller's bundle.
        if (!list.isEmpty()) {
            for (RedirectParam.Params pa : list) {
                if (pa.getKeyType().equals(TYPE_GO_PARAMS)) {
                    String valueType = pa.getValueType();
                    String value = pa.getVaule();
                    if (!StringUtils.isEmpty(valueType)) {
                        if (valueType.equals("String")) {
                            bundle.putString(pa.getKey(), value);
                            if(pa.getKey().equals("componentName")){
                                WelvevioReactManager.getInstance().setComponentName(value);
                            }
                        } else if (valueType.equals("int")) {
                            bundle.putInt(pa.getKey(), Integer.parseInt(value));
                        } else if (valueType.equals("boolean")) {
                            bundle.putBoolean(pa.getKey(), Boolean.parseBoolean(value));
                        } else if (valueType.equals("double")) {
                            bundle.putDouble(pa.getKey(), Double.parseDouble(value));
                        }
                    }

                }
            }
        }
    }

}
