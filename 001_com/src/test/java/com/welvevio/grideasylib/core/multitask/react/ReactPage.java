package com.welvevio.grideasylib.core.multitask.react;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A React Native page as the app opens it (SwitchActivityUtils, route /welvevio/commoneReact), and
 * its JS calling native modules by name through App's host.
 */
public final class ReactPage {

    private ReactPage() {
    }

    /** Opens the page modelName with the default props, as the native screens do; it is resumed. */
    public static ActivityController<WelvevioReactActivity> open(String modelName) {
        Application app = RuntimeEnvironment.getApplication();
        SwitchActivityUtils.switchReactActivity(app, ReactNativeManager.getDefaultBundle(), modelName);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WelvevioReactActivity.class, intent).setup();
    }

    public static ReactContext context() {
        return ((App) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** module.method(args) as the bridge calls it: the module by its JS name, only a @ReactMethod. */
    public static void call(String module, String method, Object... args) throws Exception {
        NativeModule target = context().getNativeModule(module);
        assertNotNull("no native module " + module, target);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                try {
                    m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Error) {
                        throw (Error) e.getCause();
                    }
                    throw (Exception) e.getCause();
                }
                return;
            }
        }
        fail("no @ReactMethod " + module + "." + method);
    }

    /**
     * A GPS fix of the host, which App's location client takes: with the location permission, one
     * scan span (10 s) after the last fix or the grant.
     */
    public static void fix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JS object: key, value, key, value... */
    public static JavaOnlyMap map(Object... entries) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < entries.length; i += 2) {
            if (entries[i + 1] instanceof Integer) {
                map.putInt((String) entries[i], (Integer) entries[i + 1]);
            } else {
                map.putString((String) entries[i], (String) entries[i + 1]);
            }
        }
        return map;
    }

    /** A JS callback: keeps the arguments of each call. */
    public static class Answer implements Callback {

        public final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        /** The arguments of the last call. */
        public Object[] last() {
            assertFalse("not answered", calls.isEmpty());
            return calls.get(calls.size() - 1);
        }
    }

    /**
     * The host's geocoder answering every fix with one address (Robolectric's own keeps addresses
     * per Geocoder instance, out of a test's reach); @Config(shadows = ReactPage.Geocoding.class).
     */
    @Implements(Geocoder.class)
    public static class Geocoding {

        public static final String ADDRESS = "北京市东城区幸福路1号";
        public static final String CITY = "北京市";

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, ADDRESS);
            address.setLocality(CITY);
            return Collections.singletonList(address);
        }
    }
}
