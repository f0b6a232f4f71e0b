/*
 * Tests the My tab of MainActivity: its profile header, the return to login when the session was
 * ended from another device, the eID row, and the scan flow. openMyTab, which other tests also
 * use, sets up MainActivity, grants the startup permissions, taps grid position 3 and waits for
 * the header to load. It then clears the recorded activity starts, so each test sees only the
 * starts its own clicks cause. Each test logs in through ServerRule before opening the tab, so the
 * tab has a user to load.
 */
package com.welvevio.grideasylib.core.my.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.PermissionDialog;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.multitask.react.zxing.ZxingModuleTest;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.grideasylib.zxing.CaptureActivity;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** MainActivity with its My tab tapped; its header has loaded. */
    public static ActivityController<MainActivity> openMyTab() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        PermissionDialog.grant(main); // location and storage, asked at the start
        ((AdapterView<?>) main.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        // The header is filled only after the profile request answers, so until then the view may
        // be missing or hold other text.
        MainLooper.until(() -> {
            TextView name = main.findViewById(R.id.my_data_tv);
            return name != null && name.getText().toString().startsWith(main.getString(R.string.my_user));
        }, 5000);
        // Without this, starts queued during setup and the permission grants would be returned
        // before the ones a test expects.
        app().clearNextStartedActivities();
        return controller;
    }

    /** The header shows the user /appUser/myUserInfo.do answers; no work card row where the server says so. */
    @Test
    public void showsTheProfile() throws Exception {
        server.login("13800000003", "123456");
        MainActivity main = openMyTab().get();

        assertEquals("用户：王芳", ((TextView) main.findViewById(R.id.my_data_tv)).getText().toString());
        // Whether the work card row is hidden depends on the profile the server returns for this
        // account.
        assertEquals(View.GONE, main.findViewById(R.id.my_work_card_layout).getVisibility());
    }

    /** The account logged in on another phone: back in the app, the tab's refresh ends in the login screen. */
    @Test
    public void endedSessionGoesToLogin() throws Exception {
        server.login("13800000001", "123456");
        ActivityController<MainActivity> controller = openMyTab();
        // The current session token is saved before the second login replaces it on the server.
        String session = SharedPreferencesData.getInstance().getString("USER_AUTH_CODE", "");
        server.login("13800000001", "123456"); // the other phone
        // Restoring the old token makes the app send the ended session, the way the first phone
        // would.
        SharedPreferencesData.getInstance().putString("USER_AUTH_CODE", session);

        // Leaving and returning to the activity makes the tab refresh the profile, and the server
        // now refuses that request.
        controller.pause().stop().restart().start().resume();
        MainLooper.until(() -> app().peekNextStartedActivity() != null, 5000);

        Intent login = app().getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries type 1, and the local login state has been cleared.
        assertEquals(1, login.getIntExtra("type", 0));
        assertFalse(AppUserManager.isLogin());
    }

    /** With eidAuthStatus 0, the eID row opens the React Native "EID" page for authentication (type 2). */
    @Test
    public void eidRowOpensTheAuthenticationPage() throws Exception {
        server.login("13800000002", "123456");
        MainActivity main = openMyTab().get();

        main.findViewById(R.id.my_eid_layout).performClick();
        // The row asks for permissions before it opens the page, so the intent exists only after
        // this grant.
        PermissionDialog.grant(main);

        Intent page = app().getNextStartedActivity();
        assertEquals(WelvevioReactActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("EID", page.getStringExtra("modelName"));
        assertEquals(2, page.getIntExtra("type", 0));
    }

    /** Scan (camera granted) opens /mine/scanCode, which sends the scanned UUID in the user's session and closes. */
    @Test
    public void scanSendsTheCodeInTheUsersSession() throws Exception {
        server.login("13800000001", "123456");
        MainActivity main = openMyTab().get();

        main.findViewById(R.id.my_zxing_layout).performClick();
        PermissionDialog.grant(main);
        Intent scan = app().getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The preview size of the shadowed camera gives the width and height of the frames built
        // below.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The capture activity is the preview callback, so each invoked frame goes straight to it.
        camera.setPreviewCallback(capture);
        // the code stays in view for the frames before the scanner closes
        shadowOf(camera).invokePreviewCallback(ZxingModuleTest.frame("5f0c?2a#9e", size.width, size.height));
        shadowOf(camera).invokePreviewCallback(ZxingModuleTest.frame("5f0c?2a#9e", size.width, size.height));
        // After the second frame the scanner has closed itself.
        assertTrue(capture.isFinishing());
        // The success toast is shown once the scan request has been answered.
        MainLooper.until(() -> main.getString(R.string.my_zxing_success).equals(ShadowToast.getTextOfLatestToast()), 5000);
        Thread.sleep(500);
        // The server records each scan login, so a single entry holding the scanned UUID and user
        // id 1 shows one request was sent, in this user's session.
        assertEquals(1, server.server().data().getAsJsonArray("scanLogins").size());
        JsonObject sent = server.server().data().getAsJsonArray("scanLogins").get(0).getAsJsonObject();
        assertEquals("5f0c?2a#9e", sent.get("uuid").getAsString());
        assertEquals(1, sent.get("userId").getAsInt());
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
