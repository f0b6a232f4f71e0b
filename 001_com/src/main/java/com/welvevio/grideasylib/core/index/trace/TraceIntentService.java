/*
 * Runs two self-rescheduling jobs on a background worker, chosen by the TYPE extra of each intent.
 * A record job saves the current location as a track row through TraceManager. An upload job sends
 * all rows up to now and deletes them once the server confirms. After each job it sets a one-shot
 * alarm that starts this service again with the same type, which keeps each job repeating. The
 * chain ends when the user is logged out or TraceConfigUtils.isEnable is false.
 */
package com.welvevio.grideasylib.core.index.trace;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welvevio.common.map.LocationUtils;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.UrlContant;
import com.welvevio.grideasylib.db.manager.TraceManager;
import com.welvevio.grideasylib.db.vo.TraceVO;
import com.welvevio.grideasylib.utils.RequestUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.user.UserTrackEntity;
import com.welvevio.user.UserTrackParam;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨迹服务：TYPE 1 上传已记录的轨迹点，TYPE 2 把当前位置记入轨迹表。
 * 登录期间各自按 TraceConstants 的间隔由闹钟再次启动
 */
public class TraceIntentService extends IntentService {

    public TraceIntentService() {
        super("TraceIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returning here also skips startLater, so the alarm chain for this type stops. It resumes
        // only when some other code sends a new intent.
        if (intent == null || !AppUserManager.isLogin() || !TraceConfigUtils.isEnable) {
            return;
        }
        int type = intent.getIntExtra(TraceConstants.TYPE, 0);
        if (type == TraceConstants.SEND_REQUEST) {
            sendTrace();
            // The upload request is asynchronous, so the next alarm is set without waiting for the
            // server's reply.
            startLater(type, TraceConstants.SEND_REQUEST_INTERVAL_TIME);
        } else if (type == TraceConstants.RECORD_MESSAGE_DB) {
            recordTrace();
            startLater(type, TraceConstants.RECORD_MESSAGE_DB_INTERVAL_TIME);
        }
    }

    /** 记录当前位置，没有定位时不记 */
    private void recordTrace() {
        if (LocationUtils.isNullLocation()) {
            return;
        }
        TraceVO vo = new TraceVO();
        vo.setLat(LocationUtils.getLatitude());
        vo.setLng(LocationUtils.getLongitude());
        vo.setDate(new Date());
        new TraceManager(this).addTrace(vo);
    }

    /** 上传到现在为止的轨迹点，上传成功后删除这些点 */
    private void sendTrace() {
        // The same cutoff time goes to both getTraceList and deleteTraceList. Points recorded
        // while the request is in flight are therefore kept for the next upload.
        final long curTime = System.currentTimeMillis();
        final TraceManager traceManager = new TraceManager(this);
        ArrayList<UserTrackEntity> list = traceManager.getTraceList(curTime);
        // With no stored points, no request is sent, but the next upload is still scheduled by the
        // caller.
        if (list.isEmpty()) {
            return;
        }
        UserTrackParam param = new UserTrackParam();
        param.setUserTrackEntityList(list);
        try {
            JSONObject jsonObject = new JSONObject(GsonTools.class2String(param));
            VolleyTools.sendRequest(1, CommonUtils.getRequestAddressUrl(UrlContant.GET_USER_TRACE),
                    RequestUtils.getCookies(this), jsonObject, new VolleyTools.NetworkListener() {
                        @Override
                        public void onResponse(JSONObject jsonObj) {
                            // If the response is not a success, nothing is deleted, and the same
                            // points are sent again on the next upload.
                            if (HandleNetwrokResultUtils.isSuccess(jsonObj)) {
                                traceManager.deleteTraceList(curTime);
                            }
                        }
                    });
        } catch (JSONException e) {
            // A serialization failure sends nothing and leaves the stored points in place.
            e.printStackTrace();
        }
    }

    private void startLater(int type, long interval) {
        Intent intent = new Intent(this, TraceIntentService.class);
        intent.putExtra(TraceConstants.TYPE, type);
        // Using the type as the request code gives the two jobs separate PendingIntents. Setting
        // an alarm again for the same type replaces its earlier alarm instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getService(this, type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The trigger time is measured in milliseconds since boot and wakes the device. For
        // example, an interval of 60000 fires about one minute after this call.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pendingIntent);
    }
}
