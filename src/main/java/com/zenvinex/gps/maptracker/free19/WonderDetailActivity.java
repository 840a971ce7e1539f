/*
 * Shows a wonder or city chosen by its flag_value and lists its places to visit in a RecyclerView.
 * onCreate takes the name from place_names at that index and keeps every places entry whose fourth
 * field equals that name. weatherPressed opens the weather screen without coordinates.
 */
package com.zenvinex.gps.maptracker.free19;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the seven wonders or twelve cities (flag_value 1-7, 11-22, from the launcher): its name,
 * a Weather button and the places to visit there.
 */
public class WonderDetailActivity extends AppCompatActivity {

    /**
     * Static so other screens can read the current index; the launcher sets it to 0 before its
     * device-location weather.
     */
    public static int flag_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wonder_detail);

        flag_value = getIntent().getIntExtra("flag_value", 0);
        // A missing extra gives 0; e.g. flag_value 3 shows place_names[3].
        String name = getResources().getStringArray(R.array.place_names)[flag_value];
        ((TextView) findViewById(R.id.nameTextView)).setText(name);

        // Each place reads "name;latitude;longitude;wonder or city".
        List<PlaceRecyclerViewItem> places = new ArrayList<>();
        for (String place : getResources().getStringArray(R.array.places)) {
            String[] fields = place.split(";");
            // Each entry needs at least four semicolon-separated fields, and the match with the
            // name is exact.
            if (fields[3].equals(name)) {
                places.add(new PlaceRecyclerViewItem(fields[0], fields[1], fields[2], fields[3]));
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PlaceRecyclerViewDataAdapter(this, places));
    }

    public void weatherPressed(View view) {
        ThingsToDoDetailActivity.weatherFlag = false;
        startActivity(new Intent(this, WeatherDetailsActivity.class));
    }
}
