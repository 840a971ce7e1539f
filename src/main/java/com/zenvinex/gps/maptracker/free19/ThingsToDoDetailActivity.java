/*
 * Shows one place's name and city from the launching intent and opens the weather screen for that
 * place's coordinates.
 */
package com.zenvinex.gps.maptracker.free19;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * One place to visit (extras name, latitude, longitude, city from the places list) with a Weather
 * button for that place.
 */
public class ThingsToDoDetailActivity extends AppCompatActivity {

    /**
     * Static flag shared with other screens: set true here before a weather launch carrying this
     * place's name and coordinates, and set false by the launcher and WonderDetailActivity before
     * their weather launches, which carry no coordinates.
     */
    public static boolean weatherFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_things_to_do_detail);

        ((TextView) findViewById(R.id.nameTextView)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.cityTextView)).setText(getIntent().getStringExtra("city"));
    }

    public void weatherPressed(View view) {
        weatherFlag = true;
        Intent intent = new Intent(this, WeatherDetailsActivity.class);
        intent.putExtra("name", getIntent().getStringExtra("name"));
        intent.putExtra("latitude", getIntent().getStringExtra("latitude"));
        intent.putExtra("longitude", getIntent().getStringExtra("longitude"));
        startActivity(intent);
    }
}
