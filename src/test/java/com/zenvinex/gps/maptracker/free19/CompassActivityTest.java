package com.zenvinex.gps.maptracker.free19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
  private static final double LAT = 41.89, LON = 12.49;
  private static final String[] MODES = {"Standard Mode", "Camera Mode", "Telescope", "Google Normal",
      "Google Satellite", "Night Mode"};
  private SensorManager sensors;

  @Before
  public void device() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(LAT);
    fix.setLongitude(LON);
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    Camera camera = Camera.open(0);
    Camera.Parameters p = camera.getParameters();
    p.set("zoom-supported", "true");
    p.set("max-zoom", 60);
    camera.setParameters(p);
    camera.release();
  }

  /** Starts the screen in a mode and creates its preview surface. */
  private CompassActivity start(String type) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class)
        .putExtra("compassType", type);
    CompassActivity a = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
    SurfaceView surface = a.findViewById(R.id.surfaceView);
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
      callback.surfaceCreated(holder);
    }
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  /** Sensor readings of a device lying flat with its top at the given heading. */
  private void turn(double degrees) {
    double r = Math.toRadians(degrees);
    send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
    send(Sensor.TYPE_MAGNETIC_FIELD, (float) (-30 * Math.sin(r)), (float) (30 * Math.cos(r)), -40);
  }

  private void send(int type, float... values) {
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(sensors.getDefaultSensor(type)).setValues(values).setTimestamp(1).build());
  }

  private static String text(CompassActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** Asserts the visibility of the map, the camera surface and the zoom slider. */
  private static void shows(CompassActivity a, int map, int surface, int slider) {
    assertEquals(map, a.mapFragment.getView().getVisibility());
    assertEquals(surface, a.surfaceView.getVisibility());
    assertEquals(slider, a.boxed_vertical.getVisibility());
  }

  private static GoogleMap map(CompassActivity a) {
    GoogleMap[] map = new GoogleMap[1];
    a.mapFragment.getMapAsync(m -> map[0] = m);
    return map[0];
  }

  /** A map mode: map shown, camera and slider hidden, marker and camera at the fix. */
  private GoogleMap mapMode(String type) {
    CompassActivity a = start(type);
    shows(a, View.VISIBLE, View.GONE, View.GONE);
    GoogleMap map = map(a);
    assertEquals(1, map.getMarkers().size());
    LatLng marker = map.getMarkers().get(0).getPosition();
    CameraPosition camera = map.getCameraPosition();
    assertEquals(LAT, marker.latitude, 1e-9);
    assertEquals(LON, marker.longitude, 1e-9);
    assertEquals(LAT, camera.target.latitude, 1e-9);
    assertEquals(LON, camera.target.longitude, 1e-9);
    assertEquals(15.5f, camera.zoom, 0);
    return map;
  }

  @Test
  public void everyModeTurnsArrowAndShowsHeading() {
    for (String mode : MODES) {
      CompassActivity a = start(mode);
      float from = 0;
      for (double heading : new double[] {225.4, 100.6}) {
        turn(heading);
        RotateAnimation turning = (RotateAnimation) a.findViewById(R.id.main_image_hands).getAnimation();
        assertEquals(mode, from, (float) ReflectionHelpers.getField(turning, "mFromDegrees"), 0.01);
        assertEquals(mode, -heading, (float) ReflectionHelpers.getField(turning, "mToDegrees"), 0.01);
        assertEquals(mode, (int) heading + "\u00b0", text(a, R.id.standardCompassTextView));
        from = (float) -heading;
      }
      assertEquals(mode, "E", text(a, R.id.standardDirectionTextView));
    }
  }

  @Test
  public void directionLetterWrapsAtSectorEdges() {
    CompassActivity a = start("Standard Mode");
    double[] headings = {22.2, 22.8, 337.2, 337.8};
    String[] letters = {"N", "NE", "NW", "N"};
    for (int i = 0; i < headings.length; i++) {
      turn(headings[i]);
      assertEquals("heading " + headings[i], letters[i], text(a, R.id.standardDirectionTextView));
    }
  }

  @Test
  public void standardModeHidesMapCameraAndSlider() {
    CompassActivity a = start("Standard Mode");
    shows(a, View.GONE, View.GONE, View.GONE);
  }

  @Test
  public void cameraModePreviewsBehindHalfTransparentDial() {
    CompassActivity a = start("Camera Mode");
    shows(a, View.GONE, View.VISIBLE, View.GONE);
    ShadowCamera camera = shadowOf(a.camera);
    assertTrue(camera.isPreviewing());
    assertSame(a.surfaceView.getHolder(), camera.getPreviewDisplay());
    assertEquals(90, camera.getDisplayOrientation());
    assertEquals(0.5f, a.findViewById(R.id.main_image_dial).getAlpha(), 0);
    assertEquals(0.5f, a.findViewById(R.id.main_image_hands).getAlpha(), 0);
  }

  @Test
  public void telescopeSliderZoomsCamera() {
    CompassActivity a = start("Telescope");
    shows(a, View.GONE, View.VISIBLE, View.VISIBLE);
    assertTrue(shadowOf(a.camera).isPreviewing());
    assertEquals(30, a.camera.getParameters().getZoom());
    assertEquals(30, a.boxed_vertical.getValue());
    // A touch at the top of the slider picks its maximum, which must be the camera's.
    a.boxed_vertical.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
    assertEquals(60, a.camera.getParameters().getZoom());
  }

  @Test
  public void googleNormalShowsLocation() {
    assertEquals(GoogleMap.MAP_TYPE_NORMAL, mapMode("Google Normal").getMapType());
  }

  @Test
  public void googleSatelliteUsesSatelliteMap() {
    assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapMode("Google Satellite").getMapType());
  }

  @Test
  public void nightModeSetsNightStyle() throws Exception {
    String style = mapMode("Night Mode").getMapStyle().getJson();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nightStyle), style);
    assertEquals("geometry", new JSONArray(style).getJSONObject(0).getString("elementType"));
  }
}
