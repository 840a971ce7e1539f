/*
 * Checks MainActivity's launcher list and what it does at start. One test clicks every one of the
 * 27 rows and reads the intent each click starts. The other checks the permission request and the
 * two daily alarms, firing each alarm and reading the notification it posts.
 */
package com.zenvinex.gps.maptracker.free19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltario.whatsappcleaner.CleanWhatsAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void eachRowOpensItsScreen() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The content view's first child is taken as the launcher list, so changing the screen's root
    // layout breaks this lookup.
    ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    ShadowActivity shadow = shadowOf(activity);
    // There are 27 rows: six compass modes, one weather row, 19 wonder and city rows, and the
    // cleaner row.
    assertEquals(27, list.getAdapter().getCount());
    String[] modes = {"Standard Mode", "Camera Mode", "Telescope", "Google Normal", "Google Satellite", "Night Mode"};
    for (int i = 0; i < 6; i++) {
      assertEquals(modes[i], list.getAdapter().getItem(i));
      Intent intent = click(list, i, shadow);
      assertEquals(CompassActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(modes[i], intent.getStringExtra("compassType"));
    }
    // The static flags are set to non-default values first, so the test can see that the weather
    // row resets them to 0 and false.
    WonderDetailActivity.flag_value = 5;
    ThingsToDoDetailActivity.weatherFlag = true;
    assertEquals(WeatherDetailsActivity.class.getName(), click(list, 6, shadow).getComponent().getClassName());
    assertEquals(0, WonderDetailActivity.flag_value);
    assertFalse(ThingsToDoDetailActivity.weatherFlag);
    assertEquals("Great Pyramid of Giza", list.getAdapter().getItem(7));
    assertEquals("Skardu, Pakistan", list.getAdapter().getItem(25));
    // Rows 7 to 25 carry flags 1 to 7, then 11 to 22, skipping 8 to 10. The -1 default below makes
    // a missing extra fail the check.
    int[] flags = {1, 2, 3, 4, 5, 6, 7, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};
    for (int i = 0; i < flags.length; i++) {
      Intent intent = click(list, 7 + i, shadow);
      assertEquals(WonderDetailActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(flags[i], intent.getIntExtra("flag_value", -1));
    }
    assertEquals(CleanWhatsAppActivity.class.getName(), click(list, 26, shadow).getComponent().getClassName());
  }

  @Test
  public void asksForPermissionsAndSetsTwoDailyAlarmsThatPostTheirTexts() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // containsAll allows other permissions in the request and any order.
    String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(
        "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.POST_NOTIFICATIONS")));
    Application app = RuntimeEnvironment.getApplication();
    List<ShadowAlarmManager.ScheduledAlarm> alarms =
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    assertEquals(2, alarms.size());
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    String titles = "";
    for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
      assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
      // Each alarm must repeat daily and first fire in the future.
      assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
      // Sending the PendingIntent delivers the broadcast, and idling the main looper lets the
      // receiver run. Both alarms post under id 537, so each title is read right after its own
      // alarm, before the next one overwrites it.
      alarm.operation.send();
      shadowOf(Looper.getMainLooper()).idle();
      titles += shadowOf(manager).getNotification(537).extras.getCharSequence(Notification.EXTRA_TITLE) + ";";
    }
    // The scheduled order is not fixed, so either order of the two titles is accepted.
    assertTrue(titles.equals("Good Morning;Good Night;") || titles.equals("Good Night;Good Morning;"));
  }

  private static Intent click(ListView list, int position, ShadowActivity shadow) {
    shadowOf(list).performItemClick(position);
    // getNextStartedActivity consumes the intent, so each click reads only the activity that click
    // started.
    return shadow.getNextStartedActivity();
  }
}
