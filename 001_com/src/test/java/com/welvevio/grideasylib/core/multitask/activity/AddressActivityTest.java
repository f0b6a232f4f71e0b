/*
 * Opens AddressActivity through ArouterSwitchActivityUtils with a JSON parameter list, then checks
 * the address text and what tapping it does. With a geo-capable activity registered by
 * installMapApp, the tap starts a geo: intent carrying converted coordinates and the address as a
 * query. Without one, no activity starts and a toast asks the user to install a map app.
 * installMapApp is package-visible so MapActivityTest can reuse it.
 */
package com.welvevio.grideasylib.core.multitask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.reactnativelibs.utils.ArouterSwitchActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * /caiji/address, opened as a push, a JS page or an H5 page opens it (ArouterSwitchActivityUtils),
 * shows the address on the map; a tap hands it to a map app.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addressIsShownAndHandedToAMapApp() throws Exception {
        installMapApp();
        TextView bubble = open();
        assertEquals("[地址]和平里3号", bubble.getText().toString());

        bubble.performClick();
        // The scheme-specific part has the form lat,lng?q=address, so splitting on a comma or a
        // question mark yields three pieces.
        String[] geo = shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart().split("[,?]");
        // BD-09 (39.92, 116.41) through GCJ-02 is WGS-84 (39.9122574, 116.3973864)
        assertEquals(39.9122574, Double.parseDouble(geo[0]), 1e-6);
        assertEquals(116.3973864, Double.parseDouble(geo[1]), 1e-6);
        assertEquals("q=和平里3号", geo[2]);
    }

    @Test
    public void withoutMapAppTheUserIsToldToInstallOne() throws Exception {
        open().performClick();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.install_map_app), ShadowToast.getTextOfLatestToast());
    }

    private TextView open() {
        // Each entry's key, keyType, valueType and vaule fields are spelled as the switch utility
        // reads them. The goActivity entry picks the route, and the goParams entries become extras
        // of the stated type.
        ArouterSwitchActivityUtils.switchActivity(app, "{\"paramList\":["
                + "{\"key\":\"page\",\"keyType\":\"goActivity\",\"vaule\":\"/caiji/address\"},"
                + "{\"key\":\"latitude\",\"keyType\":\"goParams\",\"valueType\":\"double\",\"vaule\":\"39.92\"},"
                + "{\"key\":\"longitude\",\"keyType\":\"goParams\",\"valueType\":\"double\",\"vaule\":\"116.41\"},"
                + "{\"key\":\"address\",\"keyType\":\"goParams\",\"valueType\":\"String\",\"vaule\":\"和平里3号\"}]}");
        // Builds the activity from the intent the switch utility started, so the latitude,
        // longitude and address extras reach it.
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return activity.findViewById(R.id.addressTextView);
    }

    /** A map app that views geo: places. */
    static void installMapApp() throws Exception {
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is needed because implicit startActivity resolution only matches
        // filters that declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        pm.addIntentFilterForActivity(maps, filter);
    }
}
