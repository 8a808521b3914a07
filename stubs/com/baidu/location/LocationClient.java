/*
 * Unlike the Baidu SDK, which locates through its own service, this stub reads only the newest
 * last known fix of Android's enabled providers and that fix's Geocoder address; a missing fix or
 * a denied permission reaches the listeners as null.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location client (a device and a server, not served): asks Android's
 * LocationManager for its latest fix and Android's Geocoder for that fix's address, and answers the
 * listeners on the main thread, again every scanSpan ms until stop(). A missing fix is answered
 * with null.
 */
public class LocationClient {
    private final Context context;
    private final Geocoder geocoder;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationPollRunnable poll = new LocationPollRunnable(this);
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(poll);
    }

    public boolean isStarted() {
        return started;
    }

    void poll() {
        BDLocation location = locate();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(poll, option.scanSpan);
        }
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        String address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = geocoder.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                address = null;
            }
        }
        return new BDLocation(best.getLatitude(), best.getLongitude(), address);
    }
}
