package com.welvevio.core.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.welvevio.libs.BaseApplication;

import java.util.HashMap;
import java.util.List;

public class HijackingService extends Service {

    /**
     * Only the first start command schedules polling. Later start commands do nothing until
     * stopService sets this back to false.
     */
    private boolean hasStart = false;

    /**
     * Keys are the process names that are not warned about. Only the keys are read.
     */
    HashMap<String, String> mIgnoredProcesses = new HashMap<>();

    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(!hasStart){

            mIgnoredProcesses.put("com.welvevio.suishouzhuan", "com.welvevio.suishouzhuan");
            mIgnoredProcesses.put(getPackageName(), getPackageName());

            // Polls every 1000 ms, because mTask posts itself again at the end of each run.
            handler.postDelayed(mTask, 1000);
            hasStart = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        hasStart = false;
        ((BaseApplication)getApplication()).clearHijacked();
        handler.removeCallbacks(mTask);
        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {
        hasStart = false;

        ((BaseApplication)getApplication()).clearHijacked();

        // Removes the pending poll. The task posts itself again only when it runs, so this ends
        // the loop.
        handler.removeCallbacks(mTask);
        return super.stopService(name);
    }

    Runnable mTask = new Runnable() {
        @Override
        public void run() {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    // A process is checked only when it is in the foreground and its name is not a
                    // key in mIgnoredProcesses.
                    if (!mIgnoredProcesses.containsKey(appProcessInfo.processName)) {
                        hijacking(appProcessInfo.processName);
                    }
                }
            }
            handler.postDelayed(mTask, 1000);
        }

        private void hijacking(String processName) {
            // Each process is warned about once. The record lives in the application and is
            // cleared when the service is destroyed, so warnings can repeat after that.
            if(((BaseApplication)getApplication()).hasProgressBeHijacked(processName)){
                //已提示过，不再重复提示
            }else if(processName.equals("com.welvevio.suishouzhuan")){
                //本应用处于前台
            }else{
                ((BaseApplication)getApplication()).addHijacked(processName);

                Toast.makeText(getApplicationContext(), "手机存在应用劫持安全隐患，请谨慎使用，由此带来的信息泄露将自行负责", Toast.LENGTH_LONG).show();
            }
        }
    };
}
