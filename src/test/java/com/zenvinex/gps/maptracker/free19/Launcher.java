package com.zenvinex.gps.maptracker.free19;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts MainActivity under Robolectric, the app's host here, with
 * the weather service stand-in running behind the JVM's HTTPS proxy setting, and prints the launcher's
 * rows. Not part of the test run (surefire runs the *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

  @Rule public final WeatherServiceRule weatherService = new WeatherServiceRule();

  @Test
  public void start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ListView rows = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    System.out.println(activity.getTitle() + ", weather service stand-in on port "
        + System.getProperty("https.proxyPort"));
    for (int i = 0; i < rows.getAdapter().getCount(); i++) {
      System.out.println("  " + rows.getAdapter().getItem(i));
    }
  }
}
