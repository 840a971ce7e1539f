// Stand-in for the SimpleNotifications library, which no registry here serves: posts a notification
// on its channel through the platform NotificationManager; a tap opens activityClass.
package com.nauman.simplenotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class SimpleNotifications {
  public static void generateNotification(Context context, int id, String channelId, String channelName,
      String title, String text, int smallIcon, int largeIcon, Class<?> activityClass) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= 26) {
      manager.createNotificationChannel(
          new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
    }
    Intent intent = new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    PendingIntent tap = PendingIntent.getActivity(context, id, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    manager.notify(id, new NotificationCompat.Builder(context, channelId)
        .setSmallIcon(smallIcon)
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
        .setContentTitle(title)
        .setContentText(text)
        .setContentIntent(tap)
        .setAutoCancel(true)
        .build());
  }
}
