/*
 * Shows a compass whose dial image rotates with the heading reported by Compass, over a background
 * chosen by the "compassType" intent extra: plain, live back-camera preview, camera preview with a
 * zoom slider, or a map in normal, satellite or night style. onCreate sets view visibility for the
 * chosen mode and builds the compass. It then either registers as the surface callback for the
 * camera modes or requests the map for the map modes and Standard Mode. Lifecycle callbacks start
 * and stop the compass, and each azimuth update passes through adjustArrow into a rotation
 * animation and the degree and direction labels. When the map is ready and location permission is
 * held, the last known location centres the map and feeds a weather lookup that fills the weather
 * text views.
 */
package com.zenvinex.gps.maptracker.free19;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

public class CompassActivity extends AppCompatActivity implements SurfaceHolder.Callback, OnMapReadyCallback {


  private ImageView arrowView;
  private ImageView dialImageView;
  private Compass compass;
  /**
   * Last azimuth drawn, in degrees; adjustArrow starts each rotation from it so consecutive
   * animations continue from the previous angle instead of jumping back to zero.
   */
  private float currentAzimuth;
  private FusedLocationProviderClient mFusedLocationClient;
  private GoogleMap mMap;
  /**
   * Set to 0 by the constructor and replaced with the device's last known location in onMapReady;
   * the weather lookup receives these values as strings.
   */
  double latitude, longitude;
  Weather.placeIdTask asyncTask;
  SupportMapFragment mapFragment;
  SurfaceHolder surfaceHolder;
  SurfaceView surfaceView;
  /**
   * Held only while the preview surface exists: opened in surfaceCreated, released and nulled in
   * surfaceDestroyed, and read by the zoom slider listener.
   */
  Camera camera;
  BoxedVertical boxed_vertical;
  ConstraintLayout standardTypeLayout;
  TextView sunriseTextView, sunsetTextView, temperatureTextView, pressureTextView, humidityTextView, windSpeedTextView;
  /**
   * Mode name from the launching intent; onCreate, onMapReady and surfaceCreated each compare it
   * against literal mode names.
   */
  String compassType="";
  TextView standardCompassTextView,standardDirectionTextView;

  public CompassActivity() {
    latitude = 0;
    longitude = 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_compass);
    AdView mAdView=findViewById(R.id.adView);
    AdRequest request=new AdRequest.Builder().build();
    mAdView.loadAd(request);

    sunriseTextView = findViewById(R.id.sunriseTextView);
    sunsetTextView = findViewById(R.id.sunsetTextView);
    temperatureTextView = findViewById(R.id.temperatureTextView);
    pressureTextView = findViewById(R.id.pressureTextView);
    humidityTextView = findViewById(R.id.humidityTextView);
    windSpeedTextView = findViewById(R.id.windSpeedTextView);
    standardTypeLayout = findViewById(R.id.standardTypeLayout);
    standardCompassTextView = findViewById(R.id.standardCompassTextView);
    standardDirectionTextView = findViewById(R.id.standardDirectionTextView);

    // The extra must match one of the literal names below exactly; each matching branch calls
    // setupCompass, which the lifecycle methods depend on.
    compassType = getIntent().getStringExtra("compassType");
    arrowView = findViewById(R.id.main_image_hands);
    dialImageView = findViewById(R.id.main_image_dial);
    surfaceView = findViewById(R.id.surfaceView);
    boxed_vertical = findViewById(R.id.boxed_vertical);
    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // Standard Mode hides the map but still requests it, so onMapReady can fetch the location and
    // fill the weather labels even though no map is visible.
    if (compassType.equals("Standard Mode")) {
      (mapFragment.getView()).setVisibility(View.GONE);
      surfaceView.setVisibility(View.GONE);
      boxed_vertical.setVisibility(View.GONE);
      mapFragment.getMapAsync(this);
      setupCompass();
    } else if (compassType.equals("Camera Mode")) {

      // Camera modes register for surface callbacks instead of requesting the map, so the preview
      // starts once the surface exists and no location or weather request is made; the overlays
      // are half transparent so the preview shows through.
      surfaceView.setVisibility(View.VISIBLE);
      (mapFragment.getView()).setVisibility(View.GONE);
      boxed_vertical.setVisibility(View.GONE);
      setupCompass();
      surfaceHolder = surfaceView.getHolder();
      surfaceHolder.addCallback(this);
      arrowView.setAlpha(0.5f);
      dialImageView.setAlpha(0.5f);


    } else if (compassType.equals("Google Normal")) {
      surfaceView.setVisibility(View.GONE);
      boxed_vertical.setVisibility(View.GONE);
      (mapFragment.getView()).setVisibility(View.VISIBLE);
      setupCompass();
      mapFragment.getMapAsync(this);
      arrowView.setAlpha(0.5f);
      dialImageView.setAlpha(0.5f);


    } else if (compassType.equals("Telescope")) {
      // Same as Camera Mode plus the vertical slider, whose range and start value surfaceCreated
      // sets from the camera's zoom limits.
      surfaceView.setVisibility(View.VISIBLE);
      boxed_vertical.setVisibility(View.VISIBLE);
      (mapFragment.getView()).setVisibility(View.GONE);
      setupCompass();
      surfaceHolder = surfaceView.getHolder();
      surfaceHolder.addCallback(this);
      arrowView.setAlpha(0.5f);
      dialImageView.setAlpha(0.5f);
      boxed_vertical.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
        @Override
        public void onPointsChanged(BoxedVertical boxedPoints, int points) {
          // The slider value is used directly as the zoom index. surfaceCreated sets the slider
          // maximum to getMaxZoom, which keeps the value in range. Without a camera, or with one
          // that cannot zoom, the slider changes nothing.
          if (camera == null) return;
          Camera.Parameters p = camera.getParameters();
          if (!p.isZoomSupported()) return;
          p.setZoom(points);

          camera.setParameters(p);
        }

        @Override
        public void onStartTrackingTouch(BoxedVertical boxedPoints) {

        }

        @Override
        public void onStopTrackingTouch(BoxedVertical boxedPoints) {

        }
      });


    } else if (compassType.equals("Google Satellite")) {
      // The satellite and night map modes set up the same views as Google Normal; they differ only
      // in onMapReady, which changes the map type or style by compassType.
      surfaceView.setVisibility(View.GONE);
      boxed_vertical.setVisibility(View.GONE);
      (mapFragment.getView()).setVisibility(View.VISIBLE);
      setupCompass();
      mapFragment.getMapAsync(this);
      arrowView.setAlpha(0.5f);
      dialImageView.setAlpha(0.5f);

    }else if (compassType.equals("Night Mode")) {
      surfaceView.setVisibility(View.GONE);
      boxed_vertical.setVisibility(View.GONE);
      (mapFragment.getView()).setVisibility(View.VISIBLE);
      setupCompass();
      mapFragment.getMapAsync(this);
      arrowView.setAlpha(0.5f);
      dialImageView.setAlpha(0.5f);

    }


  }


  @Override
  protected void onStart() {
    // onStart and onResume both start the compass, and onPause and onStop both stop it; all four
    // rely on onCreate having built compass through setupCompass.
    super.onStart();
    Log.d("Compass", "start compass");
    compass.start();
  }

  @Override
  protected void onPause() {
    super.onPause();
    compass.stop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    compass.start();
  }

  @Override
  protected void onStop() {
    super.onStop();
    Log.d("Compass", "stop compass");
    compass.stop();
  }


  /**
   * Creates a fresh Compass for this activity and routes every azimuth it reports to adjustArrow;
   * starting it is left to the lifecycle methods.
   */
  private void setupCompass() {
    compass = new Compass(this);
    Compass.CompassListener cl = new Compass.CompassListener() {
      @Override
      public void onNewAzimuth(float azimuth) {
        adjustArrow(azimuth);
      }
    };
    compass.setListener(cl);
  }

  private void adjustArrow(float azimuth) {
    // Angles are negated so the dial turns against the heading, pivoting on the image centre (0.5
    // of its own width and height); starting from the previous azimuth makes each 500 ms animation
    // continue from where the last one ended.
    Animation an = new RotateAnimation(-currentAzimuth, -azimuth,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    currentAzimuth = azimuth;
    standardCompassTextView.setText(((int)currentAzimuth)+"\u00b0");
    if((int) currentAzimuth>=158&&(int) currentAzimuth<=202){

      standardDirectionTextView.setText("S");
    }
    // Each of the eight labels covers 45 degrees centred on its direction: 100 gives 100/45 =
    // 2.22, rounded to 2, "E"; 350 gives 7.78, rounded to 8, which % 8 wraps to 0, "N".
    String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    standardDirectionTextView.setText(directions[(int) Math.round((((double) currentAzimuth % 360) / 45)) % 8]);
    an.setDuration(500);
    an.setRepeatCount(0);
    // fillAfter keeps the image at the end angle once the animation finishes; without it the dial
    // would snap back to its unrotated position.
    an.setFillAfter(true);

    arrowView.startAnimation(an);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;


    if (mMap != null) {
      mMap.clear();
    }


    // Everything below, including the satellite map type and night style, runs only when fine
    // location permission is already granted; this activity does not request it.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


      mMap.setMyLocationEnabled(true);
      mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
      // getLastLocation can deliver null when no fix is cached, in which case the map is not
      // centred, no marker is added and no weather is fetched.
      mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>(){
        @Override
        public void onSuccess(Location location) {
          if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            mMap.setTrafficEnabled(true);

            mMap.getUiSettings().setMyLocationButtonEnabled(false);

            mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
            // Moves to zoom 15.5 on the location while keeping the map's current tilt and bearing,
            // animating over 1000 ms.
            CameraPosition position = new CameraPosition(new LatLng(latitude, longitude), 15.5f, mMap.getCameraPosition().tilt, mMap.getCameraPosition().bearing);
            mMap
                .animateCamera(CameraUpdateFactory
                    .newCameraPosition(position), 1000, null);

            // The weather task receives latitude and longitude as strings; its callback writes six
            // of the returned values into the labels and leaves the update time, cloudiness, name
            // and city unused.
            asyncTask = new Weather.placeIdTask(new Weather.AsyncResponse() {
              public void processFinish(String weather_temperature, String weather_sunrise, String weather_sunset, String weather_humidity, String weather_pressure, String weather_updatedOn, String weather_cloudiness, String weather_wind, String weather_name, String weather_city) {


                sunriseTextView.setText(weather_sunrise);
                sunsetTextView.setText(weather_sunset);
                temperatureTextView.setText(weather_temperature);
                pressureTextView.setText(weather_pressure);
                humidityTextView.setText(weather_humidity);
                windSpeedTextView.setText(weather_wind);

              }
            });
            asyncTask.execute(String.valueOf(latitude), String.valueOf(longitude));
          }
        }
      });



      // Runs as soon as the location request is queued, not when it returns, so the map type or
      // style applies whether or not a location arrives.
      if (compassType.equals("Google Satellite")) {
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
      } else if(compassType.equals("Night Mode")) {
        mMap.setMapStyle(new MapStyleOptions(getResources().getString(R.string.nightStyle)));
      }

    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {


    try {
      // If opening fails, the exception is dropped and camera stays null, which the check below
      // handles.
      camera = Camera.open();
    } catch (Exception e) {

    }
    // Without a camera (no permission, in use, or none facing back) the preview stays empty.
    if (camera == null) return;
    Camera.Parameters p = camera.getParameters();
    if (compassType.equals("Telescope")) {
      if (p.isZoomSupported()) {
        // Starts halfway through the zoom range and matches the slider to it: a max zoom of 30
        // gives zoom 15, a slider maximum of 30 and a start value of 15.
        int zoom=(p.getMaxZoom()/2);
        p.setZoom(zoom);
        boxed_vertical.setMax(p.getMaxZoom());
        boxed_vertical.setDefaultValue((p.getMaxZoom() / 2));
        camera.setParameters(p);
      }
    }
    // Rotates the preview image by 90 degrees for display.
    camera.setDisplayOrientation(90);
    try {
      // Preview setup failures are swallowed, which leaves the surface blank while the camera
      // stays open until surfaceDestroyed.
      camera.setPreviewDisplay(surfaceHolder);
      camera.startPreview();
    } catch (Exception e) {

    }


  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    // Frees the camera for other apps while the screen is away; surfaceCreated opens it again.
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }
}
