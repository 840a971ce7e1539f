// Stand-in for Google Play services' location API (Google Play services is on no machine here).
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
  public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
    return new FusedLocationProviderClient(activity);
  }
}
