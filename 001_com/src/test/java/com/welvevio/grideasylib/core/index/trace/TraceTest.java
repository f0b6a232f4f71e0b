/*
 * Exercises the trace services that LaunchActivity starts. launch() builds LaunchActivity,
 * collects the TraceIntentService intents it started and checks that there are two, with the send
 * type first. Tests run each intent by hand through buildIntentService(...).handleIntent(),
 * feeding positions through ReactPage.fix, then inspect the rescheduled alarm, the local table
 * read by TraceManager and the tracks array the server stores. One test grants location and
 * expects both points uploaded and the local table emptied; the other feeds no position and
 * expects nothing stored or sent.
 */
package com.welvevio.grideasylib.core.index.trace;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.PermissionDialog;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.multitask.react.ReactPage;
import com.welvevio.grideasylib.core.welcome.LaunchActivity;
import com.welvevio.grideasylib.db.manager.TraceManager;
import com.welvevio.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * For a logged-in user LaunchActivity starts TraceIntentService twice: TYPE 2 records the
 * position in CAIJI_TRACE, TYPE 1 uploads the recorded points; each comes again after the
 * interval of the trace config the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The logged-in user, whose id each uploaded point must carry.
     */
    private UserInfo user;

    /** A first run: App has started its location client before the user grants the location permission. */
    @Before
    public void loggedInWithoutPermission() throws Exception {
        user = server.login("13800000001", "123456");
    }

    @Test
    public void positionsAreRecordedAndUploaded() throws Exception {
        // The interval is set in the server's trace config before launch, then the test waits
        // until TraceConstants holds the served value, because the config arrives asynchronously.
        server.server().data().getAsJsonObject("traceConfig").addProperty("recordMessageDbIntervalTime", 60000);
        List<Intent> trace = launch();
        MainLooper.until(() -> TraceConstants.RECORD_MESSAGE_DB_INTERVAL_TIME == 60000, 10000);
        // the main screen asks for the location permission, and the user grants it
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionDialog.grant(main);

        double[][] fixes = {{39.915, 116.404}, {39.921, 116.412}};
        // For each fix the record intent (index 1) is handled once, so two points are stored in
        // the order of fixes.
        for (double[] fix : fixes) {
            ReactPage.fix(fix[0], fix[1]);
            Robolectric.buildIntentService(TraceIntentService.class, trace.get(1)).create().handleIntent();
        }
        ShadowAlarmManager.ScheduledAlarm again = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The Robolectric clock does not move here, so the alarm set while recording must fall
        // exactly 60000 ms after the current elapsedRealtime.
        assertEquals(SystemClock.elapsedRealtime() + 60000, again.getTriggerAtMs());
        // Handling the send intent (index 0) uploads the recorded points.
        Robolectric.buildIntentService(TraceIntentService.class, trace.get(0)).create().handleIntent();

        MainLooper.until(() -> server.server().data().has("tracks"), 10000);
        JsonArray tracks = server.server().data().getAsJsonArray("tracks");
        assertEquals(2, tracks.size());
        // Points must come back in recording order with the same coordinates, within 1e-9, and the
        // logged-in user's id.
        for (int i = 0; i < fixes.length; i++) {
            JsonObject point = tracks.get(i).getAsJsonObject();
            assertEquals(fixes[i][0], point.get("lat").getAsDouble(), 1e-9);
            assertEquals(fixes[i][1], point.get("lng").getAsDouble(), 1e-9);
            assertEquals(user.getId(), point.get("userId").getAsInt());
        }
        // After a successful upload the local table is polled until it is empty.
        MainLooper.until(() -> new TraceManager(app).getTraceList(System.currentTimeMillis()).isEmpty(), 10000);
    }

    @Test
    public void withoutLocationFixNothingIsRecordedOrSent() throws Exception {
        List<Intent> trace = launch();
        Robolectric.buildIntentService(TraceIntentService.class, trace.get(1)).create().handleIntent();
        Robolectric.buildIntentService(TraceIntentService.class, trace.get(0)).create().handleIntent();
        // Runs any work posted to the main looper before the test asserts that nothing happened.
        shadowOf(getMainLooper()).idle();

        assertTrue(new TraceManager(app).getTraceList(System.currentTimeMillis()).isEmpty());
        assertTrue(!server.server().data().has("tracks"));
    }

    /** The TraceIntentService starts of LaunchActivity: TYPE 1, then TYPE 2. */
    private List<Intent> launch() {
        Robolectric.setupActivity(LaunchActivity.class);
        List<Intent> trace = new ArrayList<>();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(TraceIntentService.class.getName())) {
                trace.add(intent);
            }
        }
        assertEquals(2, trace.size());
        // Only the first intent's type is checked; the second is taken to be the record request.
        assertEquals(TraceConstants.SEND_REQUEST, trace.get(0).getIntExtra(TraceConstants.TYPE, 0));
        return trace;
    }
}
