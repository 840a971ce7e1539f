/*
 * Posts a rotating good-morning or good-night notification when it receives a broadcast whose
 * "type" extra is "Day" or "Night". Separate counters, dayNumber and nightNumber, kept in the
 * "MY_PREFS_NAME" shared preferences, pick one of seven messages per type. Each broadcast posts
 * the message for the current counter value and stores the next value, wrapping from 6 back to 0.
 * Each notification is built through SimpleNotifications with MainActivity passed as its target
 * class.
 */
package com.zenvinex.gps.maptracker.free19;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nauman.simplenotifications.SimpleNotifications;

public class NotificationReceiver extends BroadcastReceiver
{
    /**
     * Keeps the context of the most recent broadcast; onReceive itself uses its parameter.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context=context;

        // The counters live in app-private preferences, so the rotation position persists between
        // broadcasts.
        SharedPreferences preferences=context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        // The extra must be exactly "Day" or "Night"; any other value posts nothing and leaves
        // both counters unchanged.
        if (intent.getStringExtra("type").equals("Day"))
        {
            // Each branch stores the next counter value and then posts the message for the current
            // one; an absent counter reads as 0, so the first morning shows the first message. For
            // example, dayNumber 3 shows the fourth message and stores 4.
            if(preferences.getInt("dayNumber",0)==0){
                // apply writes to disk asynchronously, but the in-memory preferences hold the new
                // value at once, so a second broadcast soon after still sees the advanced counter.
                editor.putInt("dayNumber",preferences.getInt("dayNumber",0)+1).apply();
                // Every notification here passes id 537 and the same channel name and description;
                // only the title and text change from message to message.
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Morning", "Wake up with determination", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("dayNumber",0)==1)
            {
                editor.putInt("dayNumber",preferences.getInt("dayNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Morning", "Start your day with a grateful heart", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("dayNumber",0)==2)
            {
                editor.putInt("dayNumber",preferences.getInt("dayNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Morning", "You are the creator of your own destiny", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("dayNumber",0)==3)
            {
                editor.putInt("dayNumber",preferences.getInt("dayNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Morning", "Life without a purpose is a languid", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("dayNumber",0)==4)
            {
                editor.putInt("dayNumber",preferences.getInt("dayNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Morning", "Life smiles at you when you are happy", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("dayNumber",0)==5)
            {
                editor.putInt("dayNumber",preferences.getInt("dayNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Morning", "The world is beautiful outside when there is stability inside", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("dayNumber",0)==6)
            {
                // The seventh message resets the counter to 0, closing the cycle; a stored value
                // outside 0 to 6 matches no branch and posts nothing.
                editor.putInt("dayNumber",0).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Morning", "Be willing to be a beginner every single morning", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
        }
        else if (intent.getStringExtra("type").equals("Night"))
        {

            // Night messages cycle on their own counter, independent of the day counter, by the
            // same rule: post for the current value, store the next.
            if(preferences.getInt("nightNumber",0)==0){
                editor.putInt("nightNumber",preferences.getInt("nightNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Night", "Love the silent hours of night!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("nightNumber",0)==1)
            {
                editor.putInt("nightNumber",preferences.getInt("nightNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Night", "Sleep is such a luxury!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("nightNumber",0)==2)
            {
                editor.putInt("nightNumber",preferences.getInt("nightNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Night", "Without the dark,We'd never see the stars!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("nightNumber",0)==3)
            {
                editor.putInt("nightNumber",preferences.getInt("nightNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Night", "Never stop dreaming!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("nightNumber",0)==4)
            {
                editor.putInt("nightNumber",preferences.getInt("nightNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Night", "May this night bring you rest and tranquility!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
            }
            else if(preferences.getInt("nightNumber",0)==5)
            {
                editor.putInt("nightNumber",preferences.getInt("nightNumber",0)+1).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Night", "Always end the day with a positive thought!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }
            else if(preferences.getInt("nightNumber",0)==6)
            {
                // Resets nightNumber to 0 after the seventh night message.
                editor.putInt("nightNumber",0).apply();
                SimpleNotifications.generateNotification(context, 537, "NotificationChannel", "NotificationChannel", "Good Night", "Stars can\u2019t shine without darkness!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);

            }


        }



    }
}
