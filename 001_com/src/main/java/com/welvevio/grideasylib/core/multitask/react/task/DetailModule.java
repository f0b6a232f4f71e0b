/*
 * Bridges GPS state checks, location requests, an offline-task lookup and page navigation to React
 * Native JavaScript. A call to startLocation stores the JS callback and lazily builds a
 * main-thread Handler. It then shows a loading dialog and asks the App to refresh the location.
 * The listener installed in onHostResume answers that request: a found address dismisses the
 * dialog, cancels pending handler messages and reports true once. A missing address fires the
 * handler once per request, opening a retry-or-back dialog whose back button reports false.
 */
package com.welvevio.grideasylib.core.multitask.react.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.welvevio.collection.RedirectParam;
import com.welvevio.common.map.LocationUtils;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.grideasylib.db.manager.DynamicTaskManager;
import com.welvevio.grideasylib.utils.message.CommonSwitchUtils;
import com.welvevio.grideasylib.widget.LocationDialog;
import com.welvevio.libs.utils.GpsUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class DetailModule extends BaseModule {

    // 获取Gps信息Dialog
    private LoadingDialogUtils loadingGpsDialog;

    private DynamicTaskManager taskManager;

    // 定位失败时弹出提示
    private Handler gpsHandler;

    private BaseDialog gpsDialog;

    /**
     * Pending JS callback of the current location request; React Native callbacks may be invoked
     * only once, so every path here that invokes it also sets it to null.
     */
    private Callback callback;

    /**
     * Set by each location attempt and cleared on the first empty-address result, so repeated
     * listener calls for one attempt open at most one failure dialog.
     */
    private boolean isFirtRequetUpdate;



    public DetailModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void onHostResume() {
        // Re-created on every resume so the loading dialog and the App listener are tied to the
        // activity currently in front.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            loadingGpsDialog = LoadingDialogUtils.getInstance(getCurrentActivity());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((App)activity.getApplication()).setLocationListener(new App.LocationListener() {
                        @Override
                        public void getLocationInfo() {
                            // A present address means the request succeeded; cancelling the
                            // handler's messages drops a failure dialog that was queued but not
                            // yet shown.
                            if(!LocationUtils.isNullLocationAddress()) {
                                if(loadingGpsDialog != null) {
                                    loadingGpsDialog.dismiss();
                                }
                                if(gpsHandler != null) {
                                    gpsHandler.removeCallbacksAndMessages(null);
                                }
                                if(callback != null) {
                                    callback.invoke(true);
                                    callback = null;
                                }
                            }else{
                                if(gpsHandler != null && isFirtRequetUpdate) {
                                    // 防止定位回调方式次数过多未置为false
                                    isFirtRequetUpdate = false;
                                     // A delay of 0 queues the failure handling on the handler's
                                     // main-thread queue instead of running it inside this
                                     // listener call.
                                     gpsHandler.sendMessageDelayed(gpsHandler.obtainMessage(), 0);
                                }
                            }
                        }
                    });
                }
            });
        }
        LogUtils.d("onHostResume===================");
    }

    @Override
    public String getName() {
        // JavaScript reaches this module through NativeModules under this name.
        return "DetailModule";
    }

    @ReactMethod
    public void showWebViewContent(String json) {
    }

    /**
     * 检测手机Gps是否开启
     */
    @ReactMethod
    public void isGPSOpen(Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity!= null) {
            boolean isopen = GpsUtils.isOPen(activity);
            // The settings dialog is offered only when GPS is off, but the state is reported to JS
            // either way; with no current activity the callback is never invoked.
            if(!isopen){
                LocationDialog.showLocationDialog(activity);
            }

            if (callback!= null) {
                callback.invoke(isopen);
            }
        }
    }

    /**
     * 获取定位值
     *
     * @param callback
     *            回调方法
     */
    @ReactMethod
    public void startLocation(final Callback callback) {
        final Activity activity = getCurrentActivity();
        // Without an activity nothing is stored and the callback is never answered.
        if (activity == null) {
            return;
        }
        // A null callback leaves any callback from an earlier request still pending.
        if (callback != null) {
            this.callback = callback;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Created inside runOnUiThread so the Handler binds to the main looper, where its
                // dialogs must be built; both runnables go through runOnUiThread in order, so it
                // exists before the location update is requested.
                if (gpsHandler == null) {
                    gpsHandler = new Handler() {
                        public void handleMessage(android.os.Message msg) {
                            if (loadingGpsDialog != null) {
                                loadingGpsDialog.dismiss();
                            }
                            // 加上无地址信息弹出框
                            showNoLocationDialog();
                        }
                    };
                }
            }
        });
        startLocation();
    }

    private void startLocation() {
        // Re-armed on every attempt, including retries from the failure dialog, so each attempt
        // can show one failure dialog.
        isFirtRequetUpdate = true;
        getCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Relies on onHostResume having already created loadingGpsDialog.
                loadingGpsDialog.show();
                // 发送请求定位的消息
                ((App) DetailModule.this.getCurrentActivity().getApplication()).updateLocation();
            }
        });
    }

    @ReactMethod
    public void taskIsInDB(int customTaskId, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Created lazily on first use and kept for later calls.
            if (taskManager == null) {
                taskManager = new DynamicTaskManager(activity);
            }
            boolean isoffline = taskManager.queryTaskExists(customTaskId);
            if (callback != null) {
                callback.invoke(isoffline);
            }
        }
    }

    /**
     *  根据参数跳转界面
     */
    @ReactMethod
    public void goPage(String json) {
        Activity activity = getCurrentActivity();
        // An empty json does nothing; without a network connection a toast is shown and no page is
        // opened.
        if(!StringUtils.isEmpty(json)) {
            if (activity != null && NetWorkUtils.isConnectNetWork(activity)) {
                RedirectParam redirectParam = GsonTools.getObject(json, RedirectParam.class);
                CommonSwitchUtils.switchActivity(activity, redirectParam, false);
            } else if (activity != null) {
                // The message text is looked up by resource name at run time.
                ToastUtils.showToast(activity, activity.getString(ResourceIdUtils.getStringId(activity,"adq_network_fail")), Toast.LENGTH_SHORT);
            }
        }
    }

    private boolean permissionsCheck(Activity activity) {
        boolean isGrant = true;
        // Before Android 6.0 location permission is granted at install, so the check passes
        // without a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                isGrant = false;
                String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
                // Besides returning false, a denied check asks the system for the permission with
                // request code 1, so the system prompt and the denial title appear together.
                ActivityCompat.requestPermissions(
                        activity, PERMISSIONS, 1);
            }
        }
        return isGrant;
    }

    private void showNoLocationDialog() {
        final Activity context = getCurrentActivity();
        if (context != null) {
            // A new dialog is built each time the handler fires; making it non-cancelable forces
            // the user to choose retry or back.
            this.gpsDialog = new BaseDialog(context, R.style.baseDialog);
            this.gpsDialog.setCancelable(false);
            if (!permissionsCheck(context)) {
                this.gpsDialog
                        .setTitleText(context
                                .getString(R.string.location_permission_denial));
            } else {
                this.gpsDialog
                        .setTitleText(context.getString(R.string.location_fail_title));
            }
            this.gpsDialog.setContentText(context
                    .getString(R.string.location_fail_hint));
            this.gpsDialog.setLeftButton(
                    context.getString(R.string.re_locate),
                    new BaseDialog.ButtonListener() {

                        @Override
                        public void onClick() {
                            DetailModule.this.gpsDialog.dismiss();
                            // Retry keeps the stored callback, so success on a later attempt still
                            // answers the original JS call.
                            startLocation();
                        }
                    });
            this.gpsDialog.setRightButton(
                    context.getString(R.string.back),
                    new BaseDialog.ButtonListener() {

                        @Override
                        public void onClick() {
                            DetailModule.this.gpsDialog.dismiss();
                            if (callback != null) {
                                callback.invoke(false);
                                callback = null;
                            }
                        }
                    });
            this.gpsDialog.show();
        }
    }

}
