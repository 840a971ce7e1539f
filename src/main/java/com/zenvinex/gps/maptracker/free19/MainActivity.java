package com.zenvinex.gps.maptracker.free19;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltario.whatsappcleaner.CleanWhatsAppActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The start: one list of the compass modes, the weather where the device is, the seven wonders,
 * the twelve cities and the cleaner. It asks for the permissions the screens check and sets the
 * daily Good Morning and Good Night alarms.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

  private String[] compassModes;
  /** The flag_value of each wonder and city row, in the order they follow the Weather row. */
  private final List<Integer> flags = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    compassModes = getResources().getStringArray(R.array.compass_modes);
    String[] placeNames = getResources().getStringArray(R.array.place_names);
    List<String> rows = new ArrayList<>(Arrays.asList(compassModes));
    rows.add(getString(R.string.weather));
    // The wonders have the flag values 1 to 7, the cities 11 to 22; the others are blank.
    for (int flag = 1; flag < placeNames.length; flag++) {
      if (!placeNames[flag].isEmpty()) {
        flags.add(flag);
        rows.add(placeNames[flag]);
      }
    }
    rows.add(getString(R.string.cleaner));
    ListView listView = new ListView(this);
    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    listView.setOnItemClickListener(this);
    setContentView(listView);

    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS}, 1);
    setDailyAlarm("Day", 8);
    setDailyAlarm("Night", 22);
  }

  /** Repeats every day at the given hour, from its next occurrence, broadcasting the type. */
  private void setDailyAlarm(String type, int hour) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
      calendar.add(Calendar.DAY_OF_YEAR, 1);
    }
    Intent intent = new Intent(this, NotificationReceiver.class).putExtra("type", type);
    PendingIntent operation = PendingIntent.getBroadcast(this, hour, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
        calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, operation);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int wondersStart = compassModes.length + 1;
    if (position < compassModes.length) {
      startActivity(new Intent(this, CompassActivity.class).putExtra("compassType", compassModes[position]));
    } else if (position < wondersStart) {
      WonderDetailActivity.flag_value = 0;
      ThingsToDoDetailActivity.weatherFlag = false;
      startActivity(new Intent(this, WeatherDetailsActivity.class));
    } else if (position < wondersStart + flags.size()) {
      startActivity(new Intent(this, WonderDetailActivity.class)
          .putExtra("flag_value", flags.get(position - wondersStart)));
    } else {
      startActivity(new Intent(this, CleanWhatsAppActivity.class));
    }
  }
}
