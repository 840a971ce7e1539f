package com.zenvinex.gps.maptracker.free19;

import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weatherservice.WeatherService;

/**
 * The README's start command: starts MainActivity under Robolectric, the app's host here, with
 * the weather service stand-in running behind the JVM's proxy setting, and prints the launcher's
 * rows. Not part of the test run (surefire runs the *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

  @Test
  public void start() throws Exception {
    HttpServer weather = WeatherService.start(0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(weather.getAddress().getPort()));
    try {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      ListView rows = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
      System.out.println(activity.getTitle() + ", weather service stand-in on port " + weather.getAddress().getPort());
      for (int i = 0; i < rows.getAdapter().getCount(); i++) {
        System.out.println("  " + rows.getAdapter().getItem(i));
      }
    } finally {
      weather.stop(0);
    }
  }
}
