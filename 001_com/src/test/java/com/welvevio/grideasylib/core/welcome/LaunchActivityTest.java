package com.welvevio.grideasylib.core.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.libs.widget.dialog.NewVersionDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A1: the splash checks the version on the server, then opens login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Runs the app until LaunchActivity starts its next screen (2 s after the version answer). */
    static Intent next(LaunchActivity launch) throws InterruptedException {
        Intent[] next = new Intent[1];
        MainLooper.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(launch).getNextStartedActivity()) != null && next[0].getComponent() != null;
        }, 10000);
        return next[0];
    }

    @Test
    public void splashFetchesTheVersionThenOpensLoginWhenNobodyIsLoggedIn() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launch.findViewById(R.id.firtImageView).isShown());

        Intent next = next(launch);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("versionInfo"));
    }

    @Test
    public void aLoggedInUserGoesToTheMainScreen() throws Exception {
        server.login("13800000001", "123456");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), next(launch).getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateShowsItsDialogAndGoesNoFurther() throws Exception {
        JsonObject version = server.server().data().getAsJsonObject("version");
        version.addProperty("currentVersion", "3.9.0.0");
        version.addProperty("obsoleteVersion", "3.8.11.1");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        MainLooper.until(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void serverUnreachableStillReachesLogin() throws Exception {
        server.server().stop();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        Intent next = next(launch);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getSerializableExtra("versionInfo"));
    }
}
