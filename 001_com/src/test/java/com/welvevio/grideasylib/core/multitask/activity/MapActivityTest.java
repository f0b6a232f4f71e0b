/*
 * Checks the task map reached through the /caiji/baiduMap route. It fakes a GPS fix at task 1's
 * position, refreshes App's location, opens the map and taps its centre until a task popup
 * appears. The popup's detail button must start the React container for that task, and its
 * navigation entry must start a geo: intent handled by the map app that
 * AddressActivityTest.installMapApp registers.
 */
package com.welvevio.grideasylib.core.multitask.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.AppConstants;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The task map (/caiji/baiduMap) shows the server's tasks around the viewport as markers; a
 * marker's popup opens the task's React Native page or hands its place to a map app.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void taskMarkerOpensTheTaskOrAMapApp() throws Exception {
        server.login("13800000001", "123456");
        AddressActivityTest.installMapApp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915); // where task 1 is
        fix.setLongitude(116.404);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The cached location is cleared first, so the wait below only ends once updateLocation
        // has produced a new one from the faked fix.
        AppConstants.bdLocation = null;
        ((App) app).updateLocation();
        MainLooper.until(() -> AppConstants.bdLocation != null, 5000);

        ARouter.getInstance().build("/caiji/baiduMap").navigation();
        // visible() attaches the window so the map view gets a real size, which the centre tap
        // depends on.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        View mapView = map.findViewById(R.id.mapView);
        // the user taps the map's middle (the current position) until the task's marker is there
        MainLooper.until(() -> {
            long now = SystemClock.uptimeMillis();
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
            return shadowOf(app).getLatestPopupWindow() != null;
        }, 10000);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("幸福小区人口采集", ((TextView) popup.findViewById(R.id.addressDetailTextView)).getText().toString());

        popup.findViewById(R.id.detailButton).performClick();
        // The detail button opens the React container with modelName detail and templateId 1.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WelvevioReactActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("detail", page.getStringExtra("modelName"));
        assertEquals(1, page.getIntExtra("templateId", 0));

        popup.findViewById(R.id.navigationLayout).performClick();
        // The navigation entry starts its intent from the map activity itself. The coordinates are
        // split out of lat,lng?q=address as in AddressActivityTest.
        String[] geo = shadowOf(map).getNextStartedActivity().getData().getSchemeSpecificPart().split("[,?]");
        // BD-09 (39.915, 116.404) through GCJ-02 is WGS-84 (39.9072554, 116.3913861)
        assertEquals(39.9072554, Double.parseDouble(geo[0]), 1e-6);
        assertEquals(116.3913861, Double.parseDouble(geo[1]), 1e-6);
        assertEquals("q=幸福路1号", geo[2]);
    }
}
