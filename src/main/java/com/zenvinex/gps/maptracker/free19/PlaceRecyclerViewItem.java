package com.zenvinex.gps.maptracker.free19;

/**
 * A place to visit: its name, coordinates (as text, the way they travel in intent extras) and the
 * wonder or city it belongs to.
 */
public class PlaceRecyclerViewItem {
  private final String name;
  private final String latitude;
  private final String longitude;
  private final String city;

  public PlaceRecyclerViewItem(String name, String latitude, String longitude, String city) {
    this.name = name;
    this.latitude = latitude;
    this.longitude = longitude;
    this.city = city;
  }

  public String getName() {
    return name;
  }

  public String getLatitude() {
    return latitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public String getCity() {
    return city;
  }
}
