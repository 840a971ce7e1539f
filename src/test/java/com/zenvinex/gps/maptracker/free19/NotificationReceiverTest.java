/*
 * Calls NotificationReceiver.onReceive directly with a "type" extra and checks the notification it
 * posts under id 537. It checks the title, the text and that tapping opens MainActivity. Day and
 * night posts each step through seven texts on separate counters kept in shared preferences.
 */
package com.zenvinex.gps.maptracker.free19;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final NotificationManager manager =
      (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

  @Test
  public void eachTypeStepsThroughItsSevenTextsOnItsOwnCounterAndWraps() {
    // The eighth entry repeats the first, so the eighth post checks that the seventh text wraps
    // back to the start.
    String[] day = {"Wake up with determination", "Start your day with a grateful heart",
        "You are the creator of your own destiny", "Life without a purpose is a languid",
        "Life smiles at you when you are happy",
        "The world is beautiful outside when there is stability inside",
        "Be willing to be a beginner every single morning", "Wake up with determination"};
    String[] night = {"Love the silent hours of night!", "Sleep is such a luxury!",
        "Without the dark,We'd never see the stars!", "Never stop dreaming!",
        "May this night bring you rest and tranquility!", "Always end the day with a positive thought!",
        "Stars can\u2019t shine without darkness!", "Love the silent hours of night!"};
    // Mornings 0 to 7 are posted, with nights 0 to 3 posted after mornings 0, 2, 4 and 6. The
    // interleaving shows a night does not advance the day text.
    for (int i = 0; i < day.length; i++) {
      assertPosts("Day", "Good Morning", day[i]);
      // A night between two mornings moves only the night counter.
      if (i % 2 == 0) {
        assertPosts("Night", "Good Night", night[i / 2]);
      }
    }
    // Nights 4 to 7 finish the night sequence, including its wrap back to the first text.
    for (int i = 4; i < night.length; i++) {
      assertPosts("Night", "Good Night", night[i]);
    }
    // After eight posts over seven texts, each counter stored in MY_PREFS_NAME reads 1.
    assertEquals(1, context.getSharedPreferences("MY_PREFS_NAME", 0).getInt("dayNumber", -1));
    assertEquals(1, context.getSharedPreferences("MY_PREFS_NAME", 0).getInt("nightNumber", -1));
  }

  private void assertPosts(String type, String title, String text) {
    new NotificationReceiver().onReceive(context, new Intent().putExtra("type", type));
    Notification notification = shadowOf(manager).getNotification(537);
    assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
  }
}
