/*
 * Runs LaunchActivity against the ServerRule fake server in three cases: nobody logged in, a
 * stored login, and the server stopped. The helper next advances the paused main looper in 500 ms
 * steps until the splash has recorded an explicit activity start, giving up after 10 s. The login
 * case also checks the version answer passed along and the React bundle download started as a
 * service. With the server stopped, the splash still reaches login, only without that answer.
 */
package com.welvevio.grideasylib.core.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.reactnativelibs.update.UpdateIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The splash checks the version on the server, then opens login or the main screen (a forced
 * update stopping the splash: AppUpdateTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Runs the app until LaunchActivity starts its next screen (2 s after the version answer). */
    static Intent next(LaunchActivity launch) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        MainLooper.until(() -> {
            // Advances the paused looper's clock so the delayed start can fire. A 2 s delay takes
            // at least four 500 ms passes once the answer has arrived.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // getNextStartedActivity removes the intent it returns. An intent without a component
            // is therefore dropped and polling goes on.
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
        // The version answer travels to login as a Serializable extra.
        // serverUnreachableStillReachesLogin shows it is null when no answer arrives.
        assertNotNull(next.getSerializableExtra("versionInfo"));
        // the served React bundle is newer than the app's: its download has started
        assertEquals(UpdateIntentService.class.getName(), shadowOf(launch).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserGoesToTheMainScreen() throws Exception {
        // A stored login makes the splash choose MainActivity instead of login.
        server.login("13800000001", "123456");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), next(launch).getComponent().getClassName());
    }

    @Test
    public void serverUnreachableStillReachesLogin() throws Exception {
        // Stops the fake server before the launch, so the version request fails from the start.
        server.server().stop();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        Intent next = next(launch);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getSerializableExtra("versionInfo"));
    }
}
