/*
 * Checks a forced React bundle update during launch. Before each test, the first reactNative entry
 * of the fake server's version JSON is marked forced, with a login stored. launchAndUpdate starts
 * the splash and waits until it records a start of UpdateIntentService. After 3 s with no next
 * screen it confirms the splash is waiting, then runs the service on the test thread. Each case
 * then checks whether the bundle file exists at ReactUpdateManager's path and that the splash
 * still goes on to MainActivity. The cases cover a good download, an MD5 that cannot match, and a
 * server stopped before the download.
 */
package com.welvevio.reactnativelibs.update;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.welcome.LaunchActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The version JSON names a newer React Native bundle for this app version; a forced one is
 * downloaded, checked and unzipped by UpdateIntentService before the splash goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactUpdateTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The bundle file at the path the host reads from. It exists only after a successful unzip.
     */
    private final File bundle = new File(ReactUpdateManager.getReactPath(app), "index.android.bundle");
    private LaunchActivity launch;

    @Before
    public void forcedBundleUpdate() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.login("13800000001", "123456");
        // react() returns the fake server's live data, so the change shows in the next version
        // answer.
        react().addProperty("forceUpdate", true);
    }

    @Test
    public void forcedBundleIsUnzippedWhereTheHostLooksThenTheAppGoesOn() throws Exception {
        launchAndUpdate(false);

        assertTrue(bundle.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bundleWithWrongMd5IsRefusedAndTheAppGoesOn() throws Exception {
        // "0" cannot equal any MD5 hex digest, which is 32 characters long, so the check always
        // fails.
        react().addProperty("zipMD5", "0");

        launchAndUpdate(false);

        assertFalse(bundle.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDownloadIsReportedAndTheAppGoesOn() throws Exception {
        launchAndUpdate(true);

        assertFalse(bundle.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    private JsonObject react() {
        // The first element of version.reactNative. get(0) throws if that array is empty.
        return server.server().data().getAsJsonObject("version").getAsJsonArray("reactNative").get(0).getAsJsonObject();
    }

    /** Starts the app, runs the update service it starts (offline: the server gone); the splash waits for it. */
    private void launchAndUpdate(boolean offline) throws Exception {
        launch = Robolectric.setupActivity(LaunchActivity.class);
        final Intent[] update = new Intent[1];
        // Polls for up to 10 s until the splash has asked for the update service.
        MainLooper.until(() -> (update[0] = started(UpdateIntentService.class)) != null, 10000);
        // 3 s is past the 2 s delay seen in LaunchActivityTest, so a missing next screen shows
        // that the splash is waiting for the update.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(launch).getNextStartedActivity());
        if (offline) {
            // Stopped only after the service start is known, so the version check succeeds and
            // only the download fails.
            server.server().stop();
        }

        // Robolectric does not run services that are merely started. The service is built from the
        // recorded intent and its work runs here, synchronously.
        Robolectric.buildIntentService(UpdateIntentService.class, update[0]).create().handleIntent();
        // Lets the splash carry on with what it posts once the update ends.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private Intent started(Class<?> service) {
        // Returns the first recorded start of that class, or null if there is none yet.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }
}
