package com.zenvinex.gps.maptracker.free19;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import weatherservice.WeatherService;

/**
 * Runs the weather service stand-in around each test, with the JVM's proxy setting pointing the
 * app's requests at it.
 */
public class WeatherServiceRule extends ExternalResource {
  private HttpServer server;

  @Override
  protected void before() throws Throwable {
    server = WeatherService.start(0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
  }

  @Override
  protected void after() {
    server.stop(0);
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }

  /** Runs the main looper until done holds (a request's task runs on a background thread), 10 s at most. */
  static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
