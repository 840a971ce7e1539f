// Stand-in for the Google Maps client's UiSettings: keeps what it is given.
package com.google.android.gms.maps;

public final class UiSettings {
  private boolean myLocationButtonEnabled = true;

  public void setMyLocationButtonEnabled(boolean enabled) {
    myLocationButtonEnabled = enabled;
  }

  public boolean isMyLocationButtonEnabled() {
    return myLocationButtonEnabled;
  }
}
