/*
 * Defines the Umeng analytics event IDs as string constants and offers three static helpers that
 * pass events to MobclickAgent. account sends a bare event and skips empty names. accountType
 * sends an event with a single taskType attribute. onEventValue sends a numeric event with no
 * attributes and drops values that are not positive. None of the helpers keeps any state, so any
 * of them may be called at any time with any of the constants or with another ID.
 */
package com.welvevio.reactnativelibs.utils;

import android.content.Context;

import com.welvevio.libs.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengCustomEventManager {
    //app启动
    public static final String VEGA_ANDROID_LOGIN = "VEGA_ANDROID_LOGIN";

    //每日任务
    public static final String VEGA_ANDROID_DAILY_TASK = "VEGA_ANDROID_DAILY_TASK";

    //成长任务
    public static final String VEGA_ANDROID_GROWTH_TASK = "VEGA_ANDROID_GROWTH_TASK";

    //new--任务筛选条件
    public static final String VEGA_ANDROID_TASK_TYPE_SEARCH = "VEGA_ANDROID_TASK_TYPE_SEARCH";

    //任务列表点击事件
    public static final String VEGA_ANDROID_TASK_TYPE = "VEGA_ANDROID_TASK_TYPE";

    /**
     * This matches the leading text of every event name in this class.
     */
    public static final String TASK_TYPE_PRIFIX = "VEGA_ANDROID_";

    //首页tab切换
    public static final String VEGA_ANDROID_TAB = "VEGA_ANDROID_TAB";

    //区域排行
    public static final String VEGA_ANDROID_RANK = "VEGA_ANDROID_RANK";

    //资讯点击
    public static final String VEGA_ANDROID_NEWS_MENU = "VEGA_ANDROID_NEWS_MENU";

    //我的积分
    public static final String VEGA_ANDROID_SCORES = "VEGA_ANDROID_SCORES";

    //注册
    public static final String VEGA_ANDROID_REGISTER = "VEGA_ANDROID_REGISTER";

    //注册启动页
    public static final String VEGA_ANDROID_REGISTER_GUIDE = "VEGA_ANDROID_REGISTER_GUIDE";

    //注册成功
    public static final String VEGA_ANDROID_REGISTER_SUCCESS = "VEGA_ANDROID_REGISTER_SUCCESS";

    //签到
    public static final String VEGA_ANDROID_SIGN_IN = "VEGA_ANDROID_SIGN_IN";

    //搜索
    public static final String VEGA_ANDROID_SEARCH = "VEGA_ANDROID_SEARCH";

    //分享
    public static final String VEGA_ANDROID_SHARE = "VEGA_ANDROID_SHARE";


    //开屏广告
    public static final String VEGA_ANDROID_FLASHVIEW = "VEGA_ANDROID_FLASHVIEW";


    //提现
    public static final String VEGA_ANDROID_WITHDRAW = "VEGA_ANDROID_WITHDRAW";

    //生生币消耗
    public static final String VEGA_ANDROID_COST_SSZ = "VEGA_ANDROID_COST_SSZ";

    //授权
    public static final String VEGA_ANDROID_AUTH = "VEGA_ANDROID_AUTH";

    //新手任务
    public static final String VEGA_ANDROID_PUSHLISH_NEWCOMER = "VEGA_ANDROID_PUSHLISH_NEWCOMER";

    //发布任务
    public static final String VEGA_ANDROID_PUSHLISH_TASK = "VEGA_ANDROID_PUSHLISH_TASK";

    //发布反馈
    public static final String VEGA_ANDROID_PUSHLISH_FEEDBACK = "VEGA_ANDROID_PUSHLISH_FEEDBACK";

    //礼物
    public static final String VEGA_ANDROID_GIFT = "VEGA_ANDROID_GIFT";


    /**
     * 统计事件，事件名为空时不统计
     */
    public static void account(Context context, String typeName) {
        // An empty or missing name sends nothing, so an unset event ID is dropped rather than
        // reported.
        if (!StringUtils.isEmpty(typeName)) {
            MobclickAgent.onEvent(context, typeName);
        }
    }

    /**
     * 统计带任务类型参数的事件
     */
    public static void accountType(Context context, String eventId, String taskType) {
        // Each call builds a fresh map with the single key taskType; unlike account, the eventId
        // is not checked for emptiness here.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("taskType", taskType);
        MobclickAgent.onEvent(context, eventId, paramMap);
    }

    /**
     * 统计数值型事件，数值大于0时才统计
     */
    public static void onEventValue(Context context, String eventId, int value) {
        // Only positive values are recorded; for example, 5 is sent, while 0 or -2 send nothing.
        if (value > 0) {
            Map<String, String> map = new HashMap<>();
            // The map stays empty, so the event carries its value and no attributes.
            MobclickAgent.onEventValue(context, eventId, map, value);
        }
    }

}
