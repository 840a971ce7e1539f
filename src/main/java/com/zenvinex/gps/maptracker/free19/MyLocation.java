package com.zenvinex.gps.maptracker.free19;

import android.content.Context;
import android.location.Location;

// SKELETON placeholder: the real location lookup is still to be written.
public class MyLocation {

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    public void getLocation(Context context, LocationResult result) {
    }
}
