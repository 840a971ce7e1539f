/*
 * Gets a single location fix and delivers it at most once to a LocationResult. getLocation asks
 * each enabled provider, GPS then network, for updates on the main looper and posts lastKnown as a
 * timeout. Whichever comes first, a live fix or the timeout, goes through finish, which cancels
 * the other and stops the updates. When no provider could be asked, the timeout runs at once and
 * only the newest last known location can be delivered.
 */
package com.zenvinex.gps.maptracker.free19;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the location providers for one fix and hands it, or else the newest last known one, once to
 * a LocationResult on the main thread.
 */
public class MyLocation {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final long TIMEOUT = 20000;

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationResult locationResult;
    /**
     * Set by the first finish and never cleared, so later fixes, a late timeout or a second
     * getLocation on the same instance deliver nothing.
     */
    private boolean done;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            finish(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    // No fix in time: the newest last known location of the providers, if any.
    private final Runnable lastKnown = new Runnable() {
        @Override
        public void run() {
            Location best = null;
            try {
                for (String provider : PROVIDERS) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    // Keeps the fix with the largest timestamp across both providers; a provider
                    // with no last fix is skipped.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                // no location permission: nothing to hand
            }
            finish(best);
        }
    };

    public void getLocation(Context context, LocationResult result) {
        locationResult = result;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean requested = false;
        try {
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
                    requested = true;
                }
            }
        } catch (SecurityException e) {
            // no location permission: only a last known location can come
        }
        // Waits 20 seconds for a live fix when at least one provider was asked, otherwise runs
        // lastKnown on the next pass of the main loop.
        handler.postDelayed(lastKnown, requested ? TIMEOUT : 0);
    }

    private void finish(Location location) {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacks(lastKnown);
        locationManager.removeUpdates(locationListener);
        // A null location, such as no last known fix at all, ends the request without calling the
        // result.
        if (location != null) {
            locationResult.gotLocation(location);
        }
    }
}
