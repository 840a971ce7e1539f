/*
 * Exercises CompassActivity under Robolectric in each of its six modes on a faked device. Before
 * each test, location and camera permissions are granted, accelerometer and magnetic sensors are
 * registered, a last known GPS fix is set at fixed coordinates, and camera 0 is given zoom up to
 * 60. Each test starts the screen with a mode extra and fires the surface callbacks by hand. It
 * then feeds sensor readings, touches or surface events and checks visibilities, the arrow's
 * rotation, the map, the camera shadow or the weather texts. Weather texts are compared with what
 * the local service run by WeatherServiceRule answers for the same coordinates.
 */
package com.zenvinex.gps.maptracker.free19;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import java.net.URL;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
  /**
   * The fix every test places the device at; the map and weather checks build their expected
   * values from these same numbers.
   */
  private static final double LAT = 41.89, LON = 12.49;
  private SensorManager sensors;
  /**
   * Starts the local weather service before each test and points the JVM's HTTPS proxy at it, so
   * the activity's weather request is answered without the network.
   */
  @Rule public final WeatherServiceRule weatherService = new WeatherServiceRule();

  @Before
  public void device() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA");
    sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    // send() finds sensors through getDefaultSensor, so each sensor type it uses must be added
    // here before any reading is sent.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    Location fix = new Location("gps");
    fix.setLatitude(LAT);
    fix.setLongitude(LON);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    Camera.Parameters p = Camera.open(0).getParameters(); // kept for camera 0 by the shadow
    p.set("zoom-supported", "true");
    // The telescope tests expect the slider and the camera to start at half of this, 30, and a
    // touch at the slider's top to reach 60.
    p.set("max-zoom", 60);
  }

  /** Starts the screen in a mode and creates its preview surface. */
  private static CompassActivity start(String type) {
    // The compassType extra selects the mode, and the strings must match the launcher's row texts
    // exactly.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class)
        .putExtra("compassType", type);
    CompassActivity a = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
    // The fake holder does not call its callbacks by itself, so each registered callback is
    // invoked here; without this the camera modes would never start a preview.
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(a.surfaceView).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback c : holder.getCallbacks()) {
      c.surfaceCreated(holder);
    }
    return a;
  }

  /** Touching the top picks the slider's max. */
  private static void touchSliderTop(CompassActivity a) {
    // ACTION_DOWN at y 0 is the slider's top edge, which the test treats as the slider's maximum.
    a.boxed_vertical.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
  }

  /** Readings of a device lying flat, its top at the heading. */
  private void turn(double degrees) {
    // Gravity on z only means the device lies flat. The horizontal field of strength 30 is turned
    // with the heading: at 0 degrees it is (0, 30), along the device's top, and at 90 degrees it
    // is (-30, 0). The vertical -40 keeps the field tilted into the ground.
    double r = Math.toRadians(degrees);
    send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
    send(Sensor.TYPE_MAGNETIC_FIELD, (float) (-30 * Math.sin(r)), (float) (30 * Math.cos(r)), -40);
  }

  private void send(int type, float... values) {
    // The same timestamp is sent for every event, so any time-based smoothing sees no elapsed
    // time.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(sensors.getDefaultSensor(type)).setValues(values).setTimestamp(1).build());
  }

  private static String text(CompassActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static void shows(CompassActivity a, int map, int surface, int slider) {
    // Checks the map fragment's view, the camera surface and the zoom slider, in that order, so
    // each mode's layout is one call.
    assertEquals(map, a.mapFragment.getView().getVisibility());
    assertEquals(surface, a.surfaceView.getVisibility());
    assertEquals(slider, a.boxed_vertical.getVisibility());
  }

  private static GoogleMap map(CompassActivity a) {
    // The array captures the map from the callback; it is only non-null if getMapAsync has called
    // back before it returns.
    GoogleMap[] map = new GoogleMap[1];
    a.mapFragment.getMapAsync(m -> map[0] = m);
    return map[0];
  }

  /** Waits for the weather texts: the service's values for the fix. */
  private static void weatherShown(CompassActivity a) throws Exception {
    // Polls the main looper for up to 10 s until the wind text is filled in. It then reads the
    // service's own answer for the fix and demands an exact match for humidity, pressure and wind.
    // Sunrise, sunset and temperature are only checked for being present.
    WeatherServiceRule.await(() -> !text(a, R.id.windSpeedTextView).isEmpty());
    URL url = new URL(WeatherServiceRule.DATA + "weather?lat=" + LAT + "&lon=" + LON);
    JSONObject here = new JSONObject(new Scanner(url.openStream()).nextLine());
    JSONObject main = here.getJSONObject("main");
    assertEquals(main.getInt("humidity") + "%", text(a, R.id.humidityTextView));
    assertEquals(main.getInt("pressure") + " hPa", text(a, R.id.pressureTextView));
    assertEquals(here.getJSONObject("wind").getString("speed") + " m/s", text(a, R.id.windSpeedTextView));
    for (int id : new int[] {R.id.sunriseTextView, R.id.sunsetTextView, R.id.temperatureTextView}) {
      assertFalse(text(a, id).isEmpty());
    }
  }

  /** Map shown, marker and camera at the fix. */
  private static CompassActivity mapMode(String type) {
    CompassActivity a = start(type);
    shows(a, View.VISIBLE, View.GONE, View.GONE);
    GoogleMap map = map(a);
    // Both the first marker and the camera target must sit on the fix; comparing them as
    // "41.89,12.49" strings needs exact equality.
    for (LatLng p : new LatLng[] {map.getMarkers().get(0).getPosition(), map.getCameraPosition().target}) {
      assertEquals(LAT + "," + LON, p.latitude + "," + p.longitude);
    }
    assertEquals(15.5f, map.getCameraPosition().zoom, 0);
    return a;
  }

  @Test
  public void everyModeTurnsArrowAndShowsHeading() {
    for (String mode : new String[] {"Standard Mode", "Camera Mode", "Telescope", "Google Normal",
        "Google Satellite", "Night Mode"}) {
      CompassActivity a = start(mode);
      // The first arrow animation of a fresh screen is expected to start from 0 degrees.
      float from = 0;
      for (double heading : new double[] {225.4, 100.6}) {
        turn(heading);
        RotateAnimation turn = (RotateAnimation) a.findViewById(R.id.main_image_hands).getAnimation();
        // RotateAnimation keeps its angles in private fields, read here by reflection. Each turn
        // must start where the last ended and end at minus the heading, so at 225.4 the arrow goes
        // from 0 to -225.4, then from -225.4 to -100.6.
        assertEquals(mode, from, (float) ReflectionHelpers.getField(turn, "mFromDegrees"), 0.01);
        assertEquals(-heading, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0.01);
        // The heading text is truncated, not rounded: 100.6 shows "100°", not "101°".
        assertEquals((int) heading + "\u00b0", text(a, R.id.standardCompassTextView));
        from = (float) -heading;
      }
      // Only the last heading, 100.6, is checked here, and it falls in the east sector.
      assertEquals("E", text(a, R.id.standardDirectionTextView));
    }
  }

  @Test
  public void directionLetterWrapsAtSectorEdges() {
    CompassActivity a = start("Standard Mode");
    // Each case is "heading letter" around the 22.5 and 337.5 sector edges; 337.8 must wrap back
    // to N, not run past NW.
    for (String c : new String[] {"22.2 N", "22.8 NE", "337.2 NW", "337.8 N"}) {
      turn(Double.parseDouble(c.split(" ")[0]));
      assertEquals(c, c.split(" ")[1], text(a, R.id.standardDirectionTextView));
    }
  }

  @Test
  public void standardModeShowsWeatherOnly() throws Exception {
    CompassActivity a = start("Standard Mode");
    shows(a, View.GONE, View.GONE, View.GONE);
    weatherShown(a);
  }

  @Test
  public void cameraModePreviewsBehindHalfTransparentDial() {
    CompassActivity a = start("Camera Mode");
    shows(a, View.GONE, View.VISIBLE, View.GONE);
    ShadowCamera camera = shadowOf(a.camera);
    assertTrue(camera.isPreviewing());
    assertSame(a.surfaceView.getHolder(), camera.getPreviewDisplay());
    // The preview must be turned 90 degrees, and the dial and hands are made half transparent so
    // the camera image shows through.
    assertEquals(90, camera.getDisplayOrientation());
    for (int id : new int[] {R.id.main_image_dial, R.id.main_image_hands}) {
      assertEquals(0.5f, a.findViewById(id).getAlpha(), 0);
    }
    // Leaving the screen destroys the surface and frees the camera; coming back opens it again.
    a.surfaceDestroyed(a.surfaceHolder);
    assertTrue(camera.isReleased());
    a.surfaceCreated(a.surfaceHolder);
    // Reopening gives a new Camera object, so its shadow is fetched again instead of reusing the
    // released one.
    assertTrue(shadowOf(a.camera).isPreviewing());
  }

  /** A camera that is held elsewhere, or not allowed: opening it fails. */
  @Implements(Camera.class)
  public static class HeldCamera extends ShadowCamera {
    /**
     * Only the no-argument open is replaced, so the Camera.open(0) call in device() still gets the
     * normal shadow.
     */
    @Implementation
    protected static Camera open() {
      throw new RuntimeException("Fail to connect to camera service");
    }
  }

  @Test
  @Config(shadows = HeldCamera.class)
  public void telescopeWithoutCameraStillTurnsAndIgnoresSlider() {
    // With no camera, touching the slider must not throw and the compass must still follow the
    // sensors.
    CompassActivity a = start("Telescope");
    touchSliderTop(a);
    turn(100.6);
    assertEquals("E", text(a, R.id.standardDirectionTextView));
  }

  @Test
  public void telescopeSliderZoomsCamera() {
    CompassActivity a = start("Telescope");
    shows(a, View.GONE, View.VISIBLE, View.VISIBLE);
    // Zoom starts at 30 on both the camera and the slider, half of the max-zoom of 60 set in
    // device().
    assertEquals(30, a.camera.getParameters().getZoom());
    assertEquals(30, a.boxed_vertical.getValue());
    touchSliderTop(a); // the camera's max zoom
    assertEquals(60, a.camera.getParameters().getZoom());
  }

  @Test
  public void telescopeSliderLeavesCameraWithoutZoomAlone() {
    // Set on the parameters kept for camera 0 before the screen starts, so the activity reads zoom
    // as unsupported.
    Camera.open(0).getParameters().set("zoom-supported", "false");
    CompassActivity a = start("Telescope");
    touchSliderTop(a);
    assertEquals(0, a.camera.getParameters().getZoom());
  }

  @Test
  public void googleNormalShowsLocationAndWeather() throws Exception {
    CompassActivity a = mapMode("Google Normal");
    assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(a).getMapType());
    weatherShown(a);
  }

  @Test
  public void googleSatelliteUsesSatelliteMap() {
    assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(mapMode("Google Satellite")).getMapType());
  }

  @Test
  public void nightModeSetsNightStyle() throws Exception {
    String style = map(mapMode("Night Mode")).getMapStyle().getJson();
    // The style must be exactly the nightStyle resource, and that resource must parse as a JSON
    // array of style rules.
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nightStyle), style);
    assertEquals("geometry", new JSONArray(style).getJSONObject(0).getString("elementType"));
  }
}
