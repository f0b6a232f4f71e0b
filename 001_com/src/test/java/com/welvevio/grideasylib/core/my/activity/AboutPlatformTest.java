/*
 * Walks from the My tab's about row to the developer screen and then restarts the application. The
 * settings changed on that screen must reach AppConstant when App.initConfig runs again in
 * onCreate.
 */
package com.welvevio.grideasylib.core.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.my.fragment.MyFragmentTest;
import com.welvevio.libs.AppConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AboutPlatformTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The My tab's about row shows the version; ten taps on it open the developer screen,
     * whose debug switch and server address App.initConfig reads back at the next start.
     */
    @Test
    public void showsTheVersionAndOpensTheDeveloperScreen() throws Exception {
        // The My tab is opened for a logged-in user.
        server.login("13800000001", "123456");
        MainActivity main = MyFragmentTest.openMyTab().get();
        main.findViewById(R.id.my_about_layout).performClick();
        // The about screen is built from the intent that the row's click started.
        AboutPlatform about = Robolectric.buildActivity(AboutPlatform.class, app().getNextStartedActivity()).setup().get();
        TextView version = about.findViewById(R.id.versionTextView);
        assertEquals("当前版本：V3.8.11.1", version.getText().toString());

        // Taps 1 to 9 must start nothing; only the tenth opens the developer screen.
        for (int tap = 1; tap < 10; tap++) {
            version.performClick();
        }
        assertNull(app().peekNextStartedActivity());
        version.performClick();
        Intent opened = app().getNextStartedActivity();
        assertEquals(WelvevioDeveloperActivity.class.getName(), opened.getComponent().getClassName());

        WelvevioDeveloperActivity developer = Robolectric.buildActivity(WelvevioDeveloperActivity.class, opened).setup().get();
        // The port field shows the port already in use, 18080.
        assertEquals("18080", ((EditText) developer.findViewById(R.id.portEditText)).getText().toString());
        ((ToggleButton) developer.findViewById(R.id.toggleButton)).setChecked(true);
        ((EditText) developer.findViewById(R.id.autocompleteUrl)).setText("localhost");
        // Leaving with back stores the switch and the host and finishes the screen.
        developer.onBackPressed();
        assertTrue(developer.isFinishing());

        // Both statics are cleared, so the asserts below can only pass if onCreate reads them
        // back.
        AppConstant.IS_DEBUG = false;
        AppConstant.SERVER_URL_ROOT = null;
        RuntimeEnvironment.getApplication().onCreate(); // the next start
        assertTrue(AppConstant.IS_DEBUG);
        assertEquals("http://localhost:18080/YuncaiWeb", AppConstant.SERVER_URL_ROOT);
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
