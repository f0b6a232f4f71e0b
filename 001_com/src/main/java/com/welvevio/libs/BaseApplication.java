/*
 * Abstract Application base that runs startup in a fixed order. It stores the singleton and
 * initialises SharedPreferencesData, then lets the subclass set configuration through initConfig.
 * It then sets up logging, records whether free disk space suffices, and starts crash handling and
 * Volley. It also keeps an in-memory list of process names that callers mark as hijacked.
 */
package com.welvevio.libs;

import android.app.Application;

import com.welvevio.libs.common.AppCrashHandler;
import com.welvevio.libs.network.app.MyVolley;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序全局类
 */
public abstract class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so it is null if read before the Application is created.
     */
    private static BaseApplication instance = null;
    /**
     * A plain list: duplicates are kept, and only clearHijacked removes entries.
     */
    private List<String> hijackedList = new ArrayList<>();

    public void onCreate() {
        super.onCreate();
        instance = this;
        // 初始化SharedPreferencesData类
        SharedPreferencesData.initSharedPreferencesData(this);
        // initConfig runs before initLogger and the crash handler, so the PROJECT_NAME it sets
        // becomes both the log tag and the crash handler name.
        initConfig();
        initLogger();

        Logger.i("checkFreeDiskSpace=" + FileUtils.checkFreeDiskSpace() + "M");
        // For example, 9 gives false and 10 gives true.
        if (FileUtils.checkFreeDiskSpace() >= 10) { // 剩余容量不少于10M时视为足够
            AppConstant.ISSD_ENOUGH = true;
        } else {
            AppConstant.ISSD_ENOUGH = false;
        }
        Logger.i("init welvevio system: \nIS_DEBUG=" + AppConstant.IS_DEBUG + "\nIS_LOGFILE="
                + AppConstant.IS_SHOW_LOG + "\nISSD_ENOUGH=" + AppConstant.ISSD_ENOUGH
                + "\nSERVER_URL_ROOT=" + AppConstant.SERVER_URL_ROOT + "\nSERVER_RESOUCE_URL="
                + AppConstant.SERVER_RESOUCE_URL);

        // 初始化崩溃处理
        AppCrashHandler.getInstance().init(this, AppConstant.PROJECT_NAME);
        MyVolley.initVolley(this);
    }

    public boolean hasProgressBeHijacked(String processName){
        return hijackedList.contains(processName);
    }

    public void addHijacked(String processName){
        this.hijackedList.add(processName);
    }

    public void clearHijacked(){
        hijackedList.clear();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    protected void initLogger() {
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag(AppConstant.PROJECT_NAME)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Checked on every log call, so toggling IS_SHOW_LOG at runtime switches output
                // without re-adding the adapter.
                return AppConstant.IS_SHOW_LOG;
            }
        });
    }

    /**
     * 项目初始化 初始化环境配置
     */
    protected abstract void initConfig();

}
