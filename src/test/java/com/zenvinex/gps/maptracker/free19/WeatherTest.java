package com.zenvinex.gps.maptracker.free19;

import static org.junit.Assert.*;

import android.os.AsyncTask;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
  @Rule public final WeatherServiceRule weatherService = new WeatherServiceRule();
  private TimeZone zone;

  @Before
  public void setUp() {
    zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
  }

  @After
  public void tearDown() {
    TimeZone.setDefault(zone);
  }

  private static void run(AsyncTask<String, ?, ?> task, String lat, String lon) throws Exception {
    task.execute(lat, lon);
    WeatherServiceRule.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
  }

  private static List<String> current(String lat, String lon) throws Exception {
    List<String> got = new ArrayList<>();
    run(new Weather.placeIdTask((t, rise, set, hum, pres, upd, cl, w, d, c) ->
        got.addAll(Arrays.asList(t, rise, set, hum, pres, upd, cl, w, d, c))), lat, lon);
    return got;
  }

  @Test
  public void currentWeatherIsComputedForTheCoordinates() throws Exception {
    List<String> cairo = current("29.98", "31.13");
    assertEquals(10, cairo.size());
    assertEquals("Place 29.98N 31.13E", cairo.get(9));
    assertTrue(cairo.get(0).endsWith("\u00B0"));
    double temp = Double.parseDouble(cairo.get(0).replace("\u00B0", ""));
    assertTrue(temp > -60 && temp < 50);
    // Sunrise and sunset are worked out for the place: in UTC, Cairo's fall in the morning
    // and afternoon, Sydney's sunrise in the (previous) evening and sunset in the morning.
    assertTrue(cairo.get(1).matches("[1-9]:\\d\\d AM") && cairo.get(2).matches("\\d+:\\d\\d PM"));
    assertTrue(cairo.get(3).matches("\\d+%") && cairo.get(6).matches("\\d+%"));
    assertTrue(cairo.get(4).matches("\\d+ hPa") && cairo.get(7).matches("[\\d.]+ m/s"));
    assertFalse(cairo.get(5).isEmpty() || cairo.get(8).isEmpty());

    List<String> sydney = current("-33.87", "151.21");
    assertEquals("Place 33.87S 151.21E", sydney.get(9));
    assertTrue(sydney.get(1).endsWith("PM") && sydney.get(2).endsWith("AM"));
    assertNotEquals(cairo.get(0), sydney.get(0));
  }

  @Test
  public void badCoordinateHandsNothingOn() throws Exception {
    assertTrue(current("abc", "31.13").isEmpty());
    assertTrue(current("29.98", "").isEmpty());
  }

  @Test
  public void forecastHandsFiveDays() throws Exception {
    List<List<String>> got = new ArrayList<>();
    run(new WeatherWeekForecast.placeIdTask((days, min, max, desc) ->
        got.addAll(Arrays.asList(days, min, max, desc))), "51.5", "-0.12");
    assertEquals(4, got.size());
    for (List<String> l : got) assertEquals(5, l.size());
    for (int i = 0; i < 5; i++) {
      assertTrue(got.get(0).get(i).matches("\\d{4}-\\d\\d-\\d\\d"));
      assertTrue(got.get(1).get(i).endsWith("\u00B0"));
      int min = Integer.parseInt(got.get(1).get(i).replace("\u00B0", ""));
      assertTrue(min <= Integer.parseInt(got.get(2).get(i)));
      assertFalse(got.get(3).get(i).isEmpty());
    }
    assertNotEquals(got.get(0).get(0), got.get(0).get(1));
  }
}
