/*
 * Gives JS location data kept by LocationUtils and reports whether GPS is on. It can also start a
 * location update whose answer waits on a listener set on App. startLocation first checks the
 * fine-location permission with openPermission and answers with no arguments when the permission
 * must be requested. The result map carries Latitude, Longitude, City and AddrStr only when both
 * coordinates are nonzero.
 */
package com.welvevio.grideasylib.core.multitask.react.common;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.welvevio.AppConstants;
import com.welvevio.common.map.LocationUtils;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.grideasylib.widget.LocationDialog;
import com.welvevio.libs.utils.GpsUtils;
import com.welvevio.libs.utils.LogUtils;
import com.ralmerex.permission.Callback.Rationale;
import com.ralmerex.permission.Callback.RationaleListener;
import com.ralmerex.permission.PermissionSteward;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

/**
 * 定位服务模块
 */

public class LocationModule extends BaseModule {
    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Request code used when asking for the permission after showing a rationale;
     * REQUEST_CODE_SETTING is used for the settings dialog instead.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 10;
    private static final int REQUEST_CODE_SETTING = 0x12c;

    /**
     * 获取当前的位置信息
     */
    @ReactMethod
    public void getLoactionInfo(Callback callback) {
        WritableMap response = Arguments.createMap();
        // If either coordinate is exactly 0, the answer is an empty map rather than a partial one.
        if (LocationUtils.getLatitude() != 0 && LocationUtils.getLongitude() != 0) {
            response.putDouble("Latitude", LocationUtils.getLatitude());
            response.putDouble("Longitude", LocationUtils.getLongitude());
            response.putString("City", LocationUtils.getCity());
            response.putString("AddrStr", LocationUtils.getAddrStr());
        }
        callback.invoke(response);
    }

    /**
     * GPS是否已开启
     */
    @ReactMethod
    public void isGPSOpen(Callback callback) {
        Activity activity = getCurrentActivity();
        if(activity != null){
            boolean isOpen =  GpsUtils.isOPen(activity);
            // When GPS is off, a dialog is shown and JS still gets false at once.
            if(!isOpen){
                LocationDialog.showLocationDialog(activity);
            }
            if(callback!=null){
                callback.invoke(isOpen);
            }
        }
    }

    /**
     * 启动定位
     */
    @ReactMethod
    public void startLocation(final Callback callback) {
        Activity activity = getCurrentActivity();
        // Declared final and created before the permission check because the listener below fills
        // it later.
        final WritableMap response = Arguments.createMap();
        //如果没有获取定位权限 则提示
        if(activity != null && this.openPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)){
            callback.invoke();
        }else if (activity != null) {
            App app = (App) activity.getApplication();
            if(app != null){
                // Asks App to refresh the location before the stored result is examined.
                app.updateLocation();
                // This checks the stored bdLocation right after updateLocation is called. With none
                // stored yet, the answer waits for the first fix as after a successful one.
                int locationError = AppConstants.bdLocation != null ? AppConstants.bdLocation.getLocType() : 0;
                LogUtils.e("locationError==================" + locationError);
                // 161: 网络定位成功, 61: GPS定位成功
                if (AppConstants.bdLocation == null || locationError == 161 || locationError == 61) {
                    // The answer is deferred until the app calls this listener, once: the
                    // listener is then removed. The position fields are filled only when both
                    // coordinates are nonzero.
                    app.setLocationListener(new App.LocationListener() {
                        @Override
                        public void getLocationInfo() {
                            // The listener removes itself first so later location updates do not
                            // invoke this callback again.
                            app.setLocationListener(null);
                            if (callback != null) {
                                if (LocationUtils.getLatitude() != 0 && LocationUtils.getLongitude() != 0) {
                                    response.putDouble("Latitude", LocationUtils.getLatitude());
                                    response.putDouble("Longitude", LocationUtils.getLongitude());
                                    response.putString("City", LocationUtils.getCity());
                                    response.putString("AddrStr", LocationUtils.getAddrStr());
                                }
                                callback.invoke(response);
                            }
                        }
                    });
                }else{
                    // Any other stored location type answers at once with no arguments, and no
                    // listener is set.
                    callback.invoke();
                }
            }else{
                callback.invoke();
            }

        }else{
            callback.invoke();
        }
    }

    /**
     * 获取单个权限
     *
     * @return 需要申请权限时返回true
     */
    private boolean openPermission(final Activity activity,String state){
        // The result defaults to true and becomes false only when the permission is already held.
        // Both prompt paths still return true.
        boolean result = true;
        if(!PermissionSteward.hasPermission(activity, state)){
            // If a rationale should be shown, the permission is requested with a dialog explaining
            // the need. Otherwise the settings dialog opens with REQUEST_CODE_SETTING. The outcome
            // of either prompt is not observed here.
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity,state)){
                RationaleListener mRationaleListener = new RationaleListener(){
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale){
                        PermissionSteward.baseDialog(activity,"需要开启权限才能正常使用",rationale);
                    }
                };
                PermissionSteward.requestPermission(activity,mRationaleListener,REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS,new String[]{state});
            }else {
                PermissionSteward.baseSettingDialog(activity,REQUEST_CODE_SETTING);
            }
        }else{
            result = false;
        }
        return result;
    }
}
