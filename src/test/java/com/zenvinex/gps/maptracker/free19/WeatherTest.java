/*
 * Runs Weather.placeIdTask and WeatherWeekForecast.placeIdTask against the local weather service
 * and checks what they hand their callbacks. The default time zone is set to UTC for each test, so
 * the formatted sunrise and sunset times have known halves of the day, and it is restored
 * afterwards.
 */
package com.zenvinex.gps.maptracker.free19;

import static org.junit.Assert.*;

import android.os.AsyncTask;
import java.net.URL;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;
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
    // execute runs the work off the main thread. await idles the main looper for up to 10 s until
    // the task finishes, and the assertion turns a timeout into a failure.
    task.execute(lat, lon);
    WeatherServiceRule.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
  }

  private static List<String> current(String lat, String lon) throws Exception {
    List<String> got = new ArrayList<>();
    // Collects the callback's ten values in argument order, so indexes below refer to that order.
    run(new Weather.placeIdTask((t, rise, set, hum, pres, upd, cl, w, d, c) ->
        got.addAll(Arrays.asList(t, rise, set, hum, pres, upd, cl, w, d, c))), lat, lon);
    return got;
  }

  @Test
  public void currentWeatherIsComputedForTheCoordinates() throws Exception {
    List<String> cairo = current("29.98", "31.13");
    assertEquals(10, cairo.size());
    // Index 9 is the place name the service gives for these coordinates.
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
    // Sydney's sunrise falls the evening before in UTC and its sunset in the morning, so the task
    // must format times in the default zone.
    assertTrue(sydney.get(1).endsWith("PM") && sydney.get(2).endsWith("AM"));
    assertNotEquals(cairo.get(0), sydney.get(0));
  }

  @Test
  public void badCoordinateHandsNoWeatherAndNoForecastDays() throws Exception {
    // A single call would add ten values, so an empty list means the callback never ran for a bad
    // latitude or an empty longitude.
    assertTrue(current("abc", "31.13").isEmpty());
    assertTrue(current("29.98", "").isEmpty());
    List<List<String>> days = new ArrayList<>();
    run(new WeatherWeekForecast.placeIdTask((d, min, max, desc) -> days.add(d)), "abc", "31.13");
    // The forecast task, unlike the current one, calls back once, with an empty day list.
    assertEquals(Arrays.asList(Arrays.asList()), days);
  }

  @Test
  public void forecastHandsFiveDaysEachWithTheRangeOfAllItsSlots() throws Exception {
    List<List<String>> got = new ArrayList<>();
    run(new WeatherWeekForecast.placeIdTask((days, min, max, desc) ->
        got.addAll(Arrays.asList(days, min, max, desc))), "51.5", "-0.12");
    JSONArray slots = new JSONObject(new Scanner(new URL(WeatherServiceRule.DATA + "forecast?lat=51.5&lon=-0.12")
        .openStream()).nextLine()).getJSONArray("list");
    Map<String, double[]> range = new LinkedHashMap<>();
    for (int i = 0; i < slots.length(); i++) {
      JSONObject main = slots.getJSONObject(i).getJSONObject("main");
      // Slots are grouped by the first ten characters of dt_txt, the date. The range starts at 1e9
      // and -1e9, so the first slot of a day sets both ends.
      double[] r = range.computeIfAbsent(slots.getJSONObject(i).getString("dt_txt").substring(0, 10),
          day -> new double[] {1e9, -1e9});
      r[0] = Math.min(r[0], main.getDouble("temp_min"));
      r[1] = Math.max(r[1], main.getDouble("temp_max"));
    }
    // The first five dates in order of first appearance, which LinkedHashMap keeps.
    List<String> days = new ArrayList<>(range.keySet()).subList(0, 5);
    assertEquals(days, got.get(0));
    for (int i = 0; i < 5; i++) {
      // The minimum carries a degree sign and the maximum does not: a range of 11.6 to 18.4 must
      // read "12°" and "18".
      assertEquals(String.format("%.0f\u00B0", range.get(days.get(i))[0]), got.get(1).get(i));
      assertEquals(String.format("%.0f", range.get(days.get(i))[1]), got.get(2).get(i));
      assertFalse(got.get(3).get(i).isEmpty());
    }
  }
}
