// Stand-in for the Google Maps client's UiSettings: there is no map control to show or hide.
package com.google.android.gms.maps;

public final class UiSettings {
  public void setMyLocationButtonEnabled(boolean enabled) {
  }
}
