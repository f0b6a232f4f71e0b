/*
 * Splash screen shown at launch. It fades in the logo, loads the trace config and, for a logged-in
 * user, loads cached user info and starts the trace service. It then registers a local receiver
 * for React bundle update status, opens push messages and requests version info. The version
 * response, the update broadcasts and the error paths all lead to goMainActivity. That method
 * posts a jump to MainActivity, or to LoginActivity if the user is not logged in, 2000 ms later.
 * onDestroy removes pending jumps and unregisters the receiver.
 */
package com.welvevio.grideasylib.core.welcome;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.welvevio.common.umeng.message.PushMessageManager;
import com.welvevio.core.update.VersionManager;
import com.welvevio.core.update.vo.ReactInfo;
import com.welvevio.core.update.vo.VersionInfo;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.index.trace.TraceConfigUtils;
import com.welvevio.grideasylib.core.index.trace.TraceIntentService;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.reactnativelibs.update.ReactUpdateManager;
import com.welvevio.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 * 
 */
public class LaunchActivity extends BaseRequestActivity {
    
    /**
     * Delay in milliseconds before any jump to the next screen, so 2000 is two seconds.
     */
    private static final long TIME = 2000;
    private ImageView firstImageView;
    /**
     * Request code that onResponseResult matches to store a session id.
     */
    private static final int REQUEST_SSZID = 2;
    
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 104; //多个权限检测请求
    /**
     * 本地广播管理器
     */
    private LocalBroadcastManager mLocalBroadcastManager; 
    
    /**
     * Stays null when onCreate finishes early. onDestroy checks that before unregistering.
     */
    private ReactUpdateBroadcastReceiver reactUpdateBroadcastReceiver;
    
    /**
     * Set only from a parsed version response and forwarded as an extra to the next screen. It
     * stays null when there is no network or the request fails.
     */
    private VersionInfo versionInfo;
    
    /**
     * Posts the delayed jumps. onDestroy clears it so that a jump cannot fire after the activity
     * is gone.
     */
    private final Handler mHandler = new Handler();
    
    /**
     * Set on the first goMainActivity call so that later calls return early. For example, a
     * non-forced React update jumps right away, and the unzip broadcast that comes later is then
     * ignored.
     */
    private boolean mainJumpScheduled;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A launch that only brought an existing task to the front finishes at once, without
        // setting anything up.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) { 
            finish();
        } else {
            setContentView(R.layout.launch_activity);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // mContext is the inherited field used by every later helper call.
            mContext = this;
            setupView();
            TraceConfigUtils.getTraceConfig();        //初始化轨迹配置
            if(AppUserManager.isLogin()){
                // Loads cached user info only when none is in memory, before the trace service
                // needs it.
                if(!AppUserManager.isHaveUserInfo()){
                    AppUserManager.getCacheUserInfo();
                }
                initTrace();
            }
            // The receiver is registered before the version request so that broadcasts from an
            // update service started by the response are not missed.
            registerReceiver();
            PushMessageManager.getInstance().openPushMessage(mContext);
            requestVersion(); //请求版本信息
        }
    }
    
    /** 初始化轨迹 */
    private void initTrace(){
        // Starts TraceIntentService twice, with TYPE 1 and then TYPE 2, as two separate intents.
        Intent sendIntent = new Intent(LaunchActivity.this, TraceIntentService.class);
        sendIntent.putExtra("TYPE", 1);
        startService(sendIntent);
        
        Intent dbIntent = new Intent(LaunchActivity.this, TraceIntentService.class);
        dbIntent.putExtra("TYPE", 2);
        startService(dbIntent);
    }
    
    
    /** 注册本地广播   */
    private void registerReceiver(){
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        reactUpdateBroadcastReceiver = new ReactUpdateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action string that onReceive checks.
        intentFilter.addAction("com.welvevio.react.update");
        mLocalBroadcastManager.registerReceiver(reactUpdateBroadcastReceiver, intentFilter);
    }
    
    /**
     * 打开定位权限
     */
    private void openPermissions() {
        // Runtime permissions exist only from API 23. Below that the method does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsList = new ArrayList<>();
            //定位权限
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            
            //文件读写权限
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            	permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            
            // Only the missing permissions are requested. If both are already granted, no dialog
            // appears.
            if (permissionsList.size() > 0) {
                ActivityCompat.requestPermissions(LaunchActivity.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }
    
    /**
     * 请求更新版本信息
     */
    private void requestVersion(){
        
        // Without a network connection the app skips the update check and goes straight to
        // goMainActivity.
        if (NetWorkUtils.isConnectNetWork(mContext)) {
            //获取更新的URL
            String url = VersionManager.getInstance().getUpdateConfiguration().getUrl();
            LogUtils.d("url==========" + url);
            
            VolleyTools.sendStringRequest(0, url, new VolleyTools.StringNetworkListener() {
                @Override
                public void onResponse(String result){
                    super.onResponse(result);
                    
                    if (!StringUtils.isEmpty(result)) {
                        LogUtils.d("result:" + result);
                        // The same response text is parsed twice, once here for the app version
                        // and once below for the React bundle info.
                        versionInfo = VersionManager.getAppVersionInfoFromALiYun(mContext, result);
                        if (versionInfo != null) {
                            VersionManager.getInstance().setVersionInfo(versionInfo);
                            
                            //获取reactNative更新信息
                            ReactInfo reactInfo = ReactUpdateManager.getReactVersionInfoFromALiYun(mContext, result);
                            //原生应用是否需要强制升级
                            if (versionInfo.isForceUpgrade()) {
                                // In the force-upgrade branch the background version check runs,
                                // but no jump to the next screen is scheduled here.
                                VersionManager.checkVersionBackground(mContext, versionInfo);

                            } else {
                                VersionManager.checkVersionBackground(mContext, versionInfo);
                                // A forced React update only starts the update service, and the
                                // jump then waits for the receiver's broadcast. A non-forced one
                                // also schedules the jump at once.
                                if (reactInfo != null) {
                                    if (reactInfo.isForceUpdate()) {
                                        startUpdateService(reactInfo);
                                    } else {
                                        //启动更新service
                                        startUpdateService(reactInfo);
                                        goMainActivity();
                                    }
                                    
                                } else {
                                    goMainActivity();
                                }
                            }

                        } else {
                            goMainActivity();
                        }
                    } else {
                        goMainActivity();
                    }
                }
                
                @Override
                public void onError(int errorCode) {
                    super.onError(errorCode);
                    LogUtils.d("onError");
                    // Errors and timeouts still move on, so the splash never waits on a failed
                    // version request.
                    goMainActivity();
                }
                
                @Override
                public void onTimeout() {
                    super.onTimeout();
                    LogUtils.d("onTimeout");
                    goMainActivity();
                }
            });
        } else {
            goMainActivity();
        }
    }
    
    /**
     * 启动更新service
     * @param reactInfo
     */
    private void startUpdateService(ReactInfo reactInfo) {
        ReactUpdateManager.startUpdateService(mContext, reactInfo);
    }

    /**
     * Chooses main or login by whether an auth code is saved under USER_AUTH_CODE, the same key
     * onResponseResult writes.
     */
    private void initData() {
        String key = SharedPreferencesData.getInstance().getString(
                "USER_AUTH_CODE", "");
        if (!StringUtils.isEmpty(key)) {
            goMainActivity();
        } else {
            goLoginActivity();
        }
    }

    private void setupView() {
        showNavigationBar(false);
        firstImageView = (ImageView) findViewById(R.id.firtImageView);
        // The fade from 0 to 1 over 1500 ms ends before the 2000 ms jump delay runs out.
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(1500);
        firstImageView.startAnimation(aa);
    }
    
    private void goLoginActivity() {
        // 设置定时器自动跳转登录界面
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                // versionInfo may still be null here. isFirstTime is always true on this route.
                intent.putExtra("versionInfo", versionInfo);
                intent.putExtra("isFirstTime", true);
                startActivity(intent);
                finishActivity();
            }
        };
        mHandler.postDelayed(runnable, TIME);
    }
    
    private void goMainActivity() {
        // Makes the jump happen once even though the HTTP callback and the broadcast receiver may
        // both call this method.
        if (mainJumpScheduled) {
            return;
        }
        mainJumpScheduled = true;
        // When not logged in, the call goes to the login route. The flag is already set, so later
        // calls are ignored as well.
        if(AppUserManager.isLogin()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("versionInfo", versionInfo);
                    startActivity(intent);
                    finishActivity();
                }
            };
            mHandler.postDelayed(runnable, TIME);
        } else {
            goLoginActivity();
        }
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        switch (requestCode) {
        case REQUEST_SSZID:
            // The "result" value is parsed as VersionInfo JSON. A non-empty sszId is stored with a
            // prefix, so "abc" becomes "JSESSIONID=abc" under USER_AUTH_CODE.
            if (jsonObject.has("result")) {
                try {
                    String result = jsonObject.getString("result");
                    VersionInfo info = GsonTools.getObject(result,
                            VersionInfo.class);
                    if (info != null) {
                        String sszID = info.getSszId();
                        if (!StringUtils.isEmpty(sszID)) {
                            sszID = "JSESSIONID=" + sszID;
                            SharedPreferencesData.getInstance().putString(
                                    "USER_AUTH_CODE", sszID);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void handlerOnTimeout(int requestCode) {
        super.handlerOnTimeout(requestCode);
        goLoginActivity();
    }

    @Override
    protected void handlerOnError(int errorCode, int requestCode) {
        super.handlerOnError(errorCode, requestCode);
        // Only this one error code leads to login. Other error codes do nothing beyond the base
        // handling.
        if(errorCode == 10000){
            goLoginActivity();
        }
    }

    @Override
    protected void networkFail(int requestCode) {
        super.networkFail(requestCode);
        goLoginActivity();
    }
    
    /**
     * Keeps the user in memory and stores the raw response under USER_INFO.
     */
    private void setUserInfo(UserInfo userInfo, String response) {
        AppUserManager.setLoginUserInfo(userInfo);
        AppUserManager.setUserName(userInfo.getUserName());
        
        SharedPreferencesData.getInstance().putString("USER_INFO", response);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Every permission starts as granted, so one that was not requested because it was
                // already granted counts as granted. For example, if only location was requested
                // and denied, location becomes denied and storage stays granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // 初始化
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // 填充数据
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // 判断权限
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    
                    ((App) getApplication()).updateLocation(); //启动定位
                    
                } else {
                    LogUtils.d("定位权限打开失败！");
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Passing null removes every pending callback, including a posted jump to the next screen.
        mHandler.removeCallbacksAndMessages(null);
        if(reactUpdateBroadcastReceiver != null){
            mLocalBroadcastManager.unregisterReceiver(reactUpdateBroadcastReceiver);
        }
    }
    
    
    /** 自定义广播接收器 */
    private class ReactUpdateBroadcastReceiver extends BroadcastReceiver {
        
        /**
         * This method is called when the BroadcastReceiver is receiving an Intent
         * broadcast.
         *
         * @param context the Context in which the receiver is running.
         * @param intent  the Intent being received.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A failed download jumps at once, and a successful download waits for the unzip
            // result. After unzip the jump happens whether it worked or not.
            if(intent.getAction().equals("com.welvevio.react.update")){
                String status = intent.getStringExtra("REACT_UPDATE_SATUS");
                switch (status) {
                    case "UPDATE_DOWNLOAD_STATUS":
                        if(intent.getBooleanExtra("UPDATE_DOWNLOAD_STATUS", false)){
                            LogUtils.d("file download success=================");
                        } else {
                            LogUtils.d("file download fail=================");
                            goMainActivity();
                        }
                        
                        break;
                    case "UPDATE_UNZIP_STATUS":
                        if(intent.getBooleanExtra("UPDATE_UNZIP_STATUS", false)){
                            LogUtils.d("file unzip success=================");
                        } else {
                            LogUtils.d("file unzip fail=================");
                        }
                        goMainActivity();
                        break;
                    default:
                        break;
                }
            }
        }
        
    }
}
