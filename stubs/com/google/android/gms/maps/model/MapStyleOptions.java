// Stand-in for the Google Maps client's MapStyleOptions: holds the style's JSON.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
  private final String json;

  public MapStyleOptions(String json) {
    this.json = json;
  }

  public String getJson() {
    return json;
  }
}
