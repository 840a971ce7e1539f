// Stand-in for the Google Maps client's GoogleMap (Google Play services, which draws real maps, is on
// no machine here): it draws nothing and keeps the markers, camera, type and style it was given, so the
// screen's state can be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
  public static final int MAP_TYPE_NORMAL = 1;
  public static final int MAP_TYPE_SATELLITE = 2;

  public interface CancelableCallback {
    void onFinish();
  }

  private final UiSettings uiSettings = new UiSettings();
  private final List<Marker> markers = new ArrayList<>();
  private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
  private int mapType = MAP_TYPE_NORMAL;
  private MapStyleOptions mapStyle;

  public void clear() {
    markers.clear();
  }

  public void setMyLocationEnabled(boolean enabled) {
  }

  public void setTrafficEnabled(boolean enabled) {
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options.getPosition());
    markers.add(marker);
    return marker;
  }

  public List<Marker> getMarkers() {
    return markers;
  }

  public CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
    cameraPosition = update.position;
    if (callback != null) {
      callback.onFinish();
    }
  }

  public void setMapType(int type) {
    mapType = type;
  }

  public int getMapType() {
    return mapType;
  }

  public boolean setMapStyle(MapStyleOptions style) {
    mapStyle = style;
    return true;
  }

  public MapStyleOptions getMapStyle() {
    return mapStyle;
  }
}
