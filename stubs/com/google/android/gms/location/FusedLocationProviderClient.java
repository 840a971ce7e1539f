// Stand-in for Google Play services' fused location client: the last location is the newest last
// known fix of the platform LocationManager's GPS and network providers, or null when there is none.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
  private final LocationManager locationManager;

  FusedLocationProviderClient(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  @SuppressWarnings("MissingPermission")
  public Task<Location> getLastLocation() {
    Location newest = null;
    for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
      Location location = locationManager.getLastKnownLocation(provider);
      if (location != null && (newest == null || location.getTime() > newest.getTime())) {
        newest = location;
      }
    }
    return new Task<>(newest);
  }
}
