package com.zenvinex.gps.maptracker.free19;

import android.support.v7.app.AppCompatActivity;

// SKELETON placeholder: the real screen is still to be written.
public class ThingsToDoDetailActivity extends AppCompatActivity {
    public static boolean weatherFlag;
}
