package com.zenvinex.gps.maptracker.free19;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;
import org.junit.rules.ExternalResource;
import weatherservice.WeatherService;

/**
 * Runs the weather service stand-in around each test, with the JVM's HTTPS proxy setting pointing
 * the app's requests at it and its certificate trusted.
 */
public class WeatherServiceRule extends ExternalResource {
  /** Where the service's resources are, through the stand-in. */
  static final String DATA = "https://" + WeatherService.HOST + "/data/2.5/";
  private ServerSocket server;

  @Override
  protected void before() throws Throwable {
    server = WeatherService.start(0);
    HttpsURLConnection.setDefaultSSLSocketFactory(WeatherService.tls().getSocketFactory());
    System.setProperty("https.proxyHost", "127.0.0.1");
    System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
  }

  @Override
  protected void after() {
    try {
      server.close();
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
    System.clearProperty("https.proxyHost");
    System.clearProperty("https.proxyPort");
  }

  /** Runs the main looper until done holds (a request's task runs on a background thread), 10 s at most. */
  static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
