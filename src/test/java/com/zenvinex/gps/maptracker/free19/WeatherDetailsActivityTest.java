/*
 * Tests the weather screen reached from three places: the device's own location, a wonder or city
 * page, and a things-to-do place page. Each path starts WeatherDetailsActivity with the intent the
 * previous screen launched. It waits for the local service's answer and checks temperature,
 * description and place name. It then calls the task's delegate directly to check which icon each
 * description gets by local day or night. here() clears the static flags the other screens set
 * before asking for the device's location.
 */
package com.zenvinex.gps.maptracker.free19;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.TimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherDetailsActivityTest {
    @Rule public final WeatherServiceRule weatherService = new WeatherServiceRule();

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // The stand-in's answer for these coordinates now, and one of its fields.
    static String json(String lat, String lon) throws Exception {
        try (Scanner s = new Scanner(new URL(WeatherServiceRule.DATA + "weather?lat=" + lat + "&lon=" + lon).openStream())) {
            // The \A delimiter makes next() return the whole response body at once.
            return s.useDelimiter("\\A").next();
        }
    }

    static String field(String json, String name) {
        // Returns the text after the first "name": occurrence, up to the next quote, comma or
        // brace. For {"temp":21.5,"name":"Paris"}, temp gives 21.5 and name gives Paris.
        return json.split("\"" + name + "\":\"?")[1].split("[\",}]")[0];
    }

    static boolean shows(Activity a, String json) {
        // The screen is expected to show two decimals and °C, so a temp of 21.5 must read
        // "21.50°C".
        String temperature = String.format("%.2f\u00B0C", Double.parseDouble(field(json, "temp")));
        return text(a, R.id.temperatureTextView).equals(temperature)
                && text(a, R.id.weatherTypeTextView).equals(field(json, "description"));
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    // Waits for the weather: the stand-in's for lat, lon (before or now), under name; then the icon rule.
    static void check(WeatherDetailsActivity a, String name, String lat, String lon, String before) throws Exception {
        WeatherServiceRule.await(() -> !text(a, R.id.temperatureTextView).isEmpty());
        // Accepts the answer fetched before the screen started or one fetched now, so a change in
        // the service's values between fetches does not fail the test.
        assertTrue(text(a, R.id.temperatureTextView), shows(a, before) || shows(a, json(lat, lon)));
        assertEquals(name, text(a, R.id.addressTextView));
        TimeZone zone = TimeZone.getDefault();
        String[] cases = {"clear sky", "Clear Sky", "broken clouds", "light rain", "light intensity drizzle", "snow",
                "thunderstorm"};
        int[] icons = {R.drawable.clear_day, R.drawable.clear_night, R.drawable.cloudy, R.drawable.rain,
                R.drawable.drizzle, R.drawable.snow, R.drawable.thunder};
        try {
            for (int i = 0; i < icons.length; i++) {
                // local hour 12 (day) for the first, 2 (night) for the second, at any time
                int hour = (int) (System.currentTimeMillis() / 3600000 % 24);
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (i == 1 ? 2 : 12) - hour)));
                // Hands the delegate a result whose ninth value is the description under test;
                // only the icon it sets is checked.
                a.asyncTask.delegate.processFinish("1", "", "", "", "", "", "", "", cases[i], "x");
                ImageView v = a.findViewById(R.id.weatherTypeImageView);
                // Compares the resource the drawable was made from. "Clear Sky" differs from
                // "clear sky" here only so the night case has its own entry.
                assertEquals(cases[i], icons[i], shadowOf(v.getDrawable()).getCreatedFromResId());
            }
        } finally {
            // The default time zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    static WonderDetailActivity wonder(int flag) {
        return start(WonderDetailActivity.class, new Intent().putExtra("flag_value", flag));
    }

    static void wonderWeather(int flag, String name, String lat, String lon) throws Exception {
        WonderDetailActivity w = wonder(flag);
        assertEquals(name, text(w, R.id.nameTextView));
        // Fetched before the click so check() can accept the values current when the screen's own
        // request went out.
        String before = json(lat, lon);
        w.findViewById(R.id.weatherButton).performClick();
        check(start(WeatherDetailsActivity.class, shadowOf(w).getNextStartedActivity()), name, lat, lon, before);
    }

    static Location fix(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    // Weather here: the user granted location; the host gives the fixes.
    ShadowLocationManager here() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // Both flags are static and may be left set by other tests, so they are cleared before the
        // screen starts.
        WonderDetailActivity.flag_value = 0;
        ThingsToDoDetailActivity.weatherFlag = false;
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
    }

    @Test
    public void weatherHereFromFirstFix() throws Exception {
        ShadowLocationManager lm = here();
        String before = json("48.8584", "2.2945");
        WeatherDetailsActivity a = start(WeatherDetailsActivity.class, new Intent());
        lm.simulateLocation(fix("gps", 48.8584, 2.2945));
        check(a, field(before, "name"), "48.8584", "2.2945", before);
        // handed once, updates removed
        Object task = a.asyncTask;
        lm.simulateLocation(fix("network", 1, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(task, a.asyncTask);
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void weatherHereFromLastKnownAfterTimeout() throws Exception {
        ShadowLocationManager lm = here();
        lm.setLastKnownLocation("network", fix("network", -33.86, 151.21));
        String before = json("-33.86", "151.21");
        WeatherDetailsActivity a = start(WeatherDetailsActivity.class, new Intent());
        // No fix has arrived yet, so no weather request has been started.
        assertNull(a.asyncTask);
        // Advancing the main looper's clock by 20 s runs the screen's timed fallback, which then
        // uses the last known network fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        check(a, field(before, "name"), "-33.86", "151.21", before);
    }

    @Test
    public void wonderAndCityWeather() throws Exception {
        wonderWeather(1, "Great Pyramid of Giza", "29.980257", "31.134159");
        wonderWeather(11, "Melbourne, Australia", "-37.899664", "145.176704");
        // every wonder and city: the weather screen's name, and places of its own
        for (int flag = 1; flag <= 22; flag = flag == 7 ? 11 : flag + 1) {
            WonderDetailActivity w = wonder(flag);
            w.findViewById(R.id.weatherButton).performClick();
            Activity a = start(WeatherDetailsActivity.class, shadowOf(w).getNextStartedActivity());
            assertEquals(text(a, R.id.addressTextView), text(w, R.id.nameTextView));
            // Each page must list at least two places of its own.
            assertTrue(((RecyclerView) w.findViewById(R.id.recyclerView)).getChildCount() >= 2);
        }
    }

    @Test
    public void placeWeatherThenWonderWeather() throws Exception {
        WonderDetailActivity w = wonder(20);
        ((RecyclerView) w.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ThingsToDoDetailActivity p = start(ThingsToDoDetailActivity.class, shadowOf(w).getNextStartedActivity());
        assertEquals("Rijksmuseum", text(p, R.id.nameTextView));
        assertEquals("Amsterdam, Netherlands", text(p, R.id.cityTextView));
        String before = json("52.3600", "4.8852");
        p.findViewById(R.id.weatherButton).performClick();
        Intent weather = shadowOf(p).getNextStartedActivity();
        check(start(WeatherDetailsActivity.class, weather), "Rijksmuseum", "52.3600", "4.8852", before);
        wonderWeather(7, "Mausoleum at Halicarnassus", "37.039245", "27.424342");
    }
}
