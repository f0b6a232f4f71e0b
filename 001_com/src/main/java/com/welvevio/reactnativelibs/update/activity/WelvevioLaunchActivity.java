/*
 * Shows a full-screen launch image, asks for location and storage permissions, then fetches a
 * remote version file and decides when to open the next activity. requestVersion sends the GET
 * request; its callbacks either pass the parsed result to VersionManager and ReactUpdateManager or
 * fall through to goMainActivity. When a forced React update is started, navigation waits:
 * ReactUpdateBroadcastReceiver listens for download and unzip status broadcasts and calls
 * goMainActivity when they arrive. goMainActivity reads the target activity name from
 * WelvevioReactPageManager and launches it after a one-second delay.
 */
package com.welvevio.reactnativelibs.update.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Request;
import com.welvevio.WelvevioApp;
import com.welvevio.core.update.VersionManager;
import com.welvevio.core.update.vo.ReactInfo;
import com.welvevio.core.update.vo.VersionInfo;
import com.welvevio.libs.ui.activity.BaseNavigationBarActivity;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.reactnativelibs.update.ReactUpdateManager;
import com.welvevio.reactnativelibs.utils.WelvevioReactPageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelvevioLaunchActivity extends BaseNavigationBarActivity {

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both places
     * must use this same value or the result is ignored.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 104;

    protected Context mContext;

    private LocalBroadcastManager mLocalBroadcastManager;
    private ReactUpdateBroadcastReceiver reactUpdateBroadcastReceiver;

    private ImageView imageView = null;

    /**
     * Drawable looked up by name through ResourceIdUtils; the image is only set when the returned
     * id is non-zero.
     */
    private static final String IMAGE_NAME = "react_launch_bg";
    /**
     * Delay of 1000 ms before goMainActivity starts the next activity, so the launch image stays
     * up for one second after the decision is made.
     */
    protected static final int TIME = 1*1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The ImageView must exist before setContentView uses it as the whole layout, and the
        // receiver is registered before requestVersion so it is listening before the response can
        // start an update service.
        initImageView();
        setContentView(imageView);
        openPermissions();
        registerReceiver();
        requestVersion();
    }

    @Override
    protected void beforeSetContentViewSetting() {
        // requestWindowFeature has to run before any content view is set, so the no-title and
        // fullscreen settings belong in this pre-content hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void openPermissions(){
        // Runtime permission checks apply from API 23; only permissions not yet granted are
        // requested, and no dialog appears when both are already held.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionsList.size() > 0) {
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    private void registerReceiver(){
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        reactUpdateBroadcastReceiver = new ReactUpdateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvevio.react.update");
        mLocalBroadcastManager.registerReceiver(reactUpdateBroadcastReceiver, intentFilter);
    }

    private void initImageView(){
        // Hides the base class navigation bar so the image fills the screen; FIT_XY stretches the
        // drawable to the view without keeping its aspect ratio.
        showNavigationBar(false);
        imageView = new ImageView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int resouceId = ResourceIdUtils.getDrawableId(mContext, IMAGE_NAME);
        if(resouceId != 0){
            imageView.setImageResource(resouceId);
        }
    }

    private void requestVersion(){
        // Each path that cannot get usable version data (no network, empty URL, empty response,
        // null VersionInfo, error or timeout) goes straight to goMainActivity.
        if (NetWorkUtils.isConnectNetWork(mContext)) {
            String url = VersionManager.getInstance().getUpdateConfiguration().getUrl();
            if(!StringUtils.isEmpty(url)) {
                LogUtils.d("url==========" + url);
                VolleyTools.sendStringRequest(Request.Method.GET, url, new VolleyTools.StringNetworkListener() {
                    public void onResponse(String result) {
                        super.onResponse(result);
                        if(!StringUtils.isEmpty(result)) {
                            LogUtils.d("result:" + result);
                            // The same response string is parsed twice, first for the app
                            // VersionInfo and, only if that succeeds, for ReactInfo.
                            VersionInfo versionInfo = VersionManager.getAppVersionInfoFromALiYun(mContext, result);
                            if(versionInfo != null){
                                VersionManager.getInstance().setVersionInfo(versionInfo);
                                ReactInfo reactInfo = ReactUpdateManager.getReactVersionInfoFromALiYun(mContext, result);
                                // On a forced app upgrade only the background version check runs
                                // and this callback does not call goMainActivity.
                                if(versionInfo.isForceUpgrade()){
                                    VersionManager.checkVersionBackground(mContext, versionInfo);
                                }else{
                                    VersionManager.checkVersionBackground(mContext, versionInfo);
                                    // With a ReactInfo an update service starts either way; a
                                    // forced React update returns here so navigation waits for the
                                    // receiver's broadcast, while an optional one navigates at
                                    // once and lets the download run on.
                                    if(reactInfo != null){
                                        if(reactInfo.isForceUpdate()){
                                            startUpdateService(reactInfo);
                                            return;
                                        }else{
                                            startUpdateService(reactInfo);
                                        }
                                    }
                                    goMainActivity();
                                }
                            }else{
                                goMainActivity();
                            }
                        }else{
                            goMainActivity();
                        }
                    }

                    @Override
                    public void onError(int error) {
                        super.onError(error);
                        LogUtils.d("onError");
                        goMainActivity();
                    }

                    @Override
                    public void onTimeout() {
                        super.onTimeout();
                        LogUtils.d("onTimeout");
                        goMainActivity();
                    }
                });
            }else{
                goMainActivity();
            }
        } else {
            goMainActivity();
        }

    }


    /**
     * Does nothing when no next activity name is set. Otherwise, after TIME ms, builds a
     * MAIN/LAUNCHER intent aimed at that class inside this app's own package and starts it only if
     * isIntentAvailable accepts it, so an unresolved name is skipped.
     */
    protected void goMainActivity(){
        final String activityName = WelvevioReactPageManager.getInstance().getNextActivity();
        if(!StringUtils.isEmpty(activityName)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //跳转到首页
                    Intent intent=new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName cn=new ComponentName(AppInfoUtils.getPackageName(mContext),activityName);
                    intent.setComponent(cn);
                    if(AppInfoUtils.isIntentAvailable(mContext, intent))
                        startActivity(intent);
                }
            }, TIME);
        }

    }


    private void startUpdateService(ReactInfo reactInfo){
        ReactUpdateManager.startUpdateService(mContext, reactInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registerReceiver ran; the inner receiver holds this activity, so
        // leaving it registered would keep the activity reachable.
        if(reactUpdateBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(reactUpdateBroadcastReceiver);
        }
    }

    /**
     * A failed download or any unzip result moves on to the main activity, while a successful
     * download only logs and waits for the unzip broadcast.
     */
    private class ReactUpdateBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.welvevio.react.update")) {
                //取出广播传递过来的数据
                String status = intent.getStringExtra("REACT_UPDATE_SATUS");
                switch (status){
                    case "UPDATE_DOWNLOAD_STATUS":
                        boolean downloadStatus = intent.getBooleanExtra("UPDATE_DOWNLOAD_STATUS", false);
                        if(downloadStatus){
                            LogUtils.d("file download success=================");
                        }else{
                            goMainActivity();
                        }
                        break;
                    case "UPDATE_UNZIP_STATUS":
                        boolean unzipStatus = intent.getBooleanExtra("UPDATE_UNZIP_STATUS", false);
                        if(unzipStatus){
                            LogUtils.d("file unzip success=================");
                            goMainActivity();
                        }else{
                            goMainActivity();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permissions start as GRANTED and are then overwritten by the returned results.
        // Example: if only storage was requested and denied, location keeps its GRANTED default
        // and updateLocation still runs.
        Map<String, Integer> perms = new HashMap<String, Integer>();
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Initialize the map with both permissions
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ((WelvevioApp) getApplication()).updateLocation();
                }

                break;
            default:
                break;
        }

    }
}
