// Stands in for Baidu's LocationClient: reports the host's fixes from Android's LocationManager (a run sets them through
// Robolectric's ShadowLocationManager), with address and city from Android's Geocoder. Coordinates stay as the host
// gives them (WGS-84), although the app converts "BD-09" values in places.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    /**
     * Each new host fix while started, when the scan span asks for repeated fixes.
     */
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(toBDLocation(location));
        }
    };

    /**
     * Subscribes to the host's fixes when the scan span asks for repeated fixes; without the location permission (it may
     * come after start) or an enabled provider, it tries again each scan span while started, as the SDK keeps locating.
     */
    private final Runnable subscribe = new Runnable() {
        @Override
        public void run() {
            boolean subscribed = false;
            // Android refuses a subscription without the location permission; Robolectric's host does not check it
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                for (String provider : providers()) {
                    manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
                    subscribed = true;
                }
            }
            if (!subscribed) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Applies from the next start.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (option.scanSpan >= 1000) {
            subscribe.run();
        }
        requestLocation();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(subscribe);
        manager.removeUpdates(updates);
    }

    /**
     * Reports the newest host fix (or no fix, type 62) to the listeners, on the main thread; only while started.
     */
    public void requestLocation() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = getLastKnownLocation();
                if (location == null) {
                    location = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, 0, format(new Date()), 62, null, null);
                }
                report(location);
            }
        });
    }

    /**
     * The newest fix the host's providers hold, or null.
     */
    public BDLocation getLastKnownLocation() {
        Location newest = null;
        for (String provider : providers()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // no location permission
            }
        }
        return newest == null ? null : toBDLocation(newest);
    }

    private void report(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * Enabled providers but the passive one; GPS only when the option opens it.
     */
    private List<String> providers() {
        List<String> providers = new ArrayList<String>();
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)
                    && (option.openGps || !LocationManager.GPS_PROVIDER.equals(provider))) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private BDLocation toBDLocation(Location location) {
        String addrStr = null;
        String city = null;
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    addrStr = found.get(0).getAddressLine(0);
                    city = found.get(0).getLocality();
                }
            } catch (IOException e) {
                // no address: the fix keeps its coordinates
            }
        }
        int locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
        return new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getBearing(),
                format(new Date(location.getTime())), locType, addrStr, city);
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
