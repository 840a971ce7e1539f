package com.zenvinex.gps.maptracker.free19;

import android.support.v7.app.AppCompatActivity;

// SKELETON placeholder: the real start screen is still to be written.
public class MainActivity extends AppCompatActivity {
}
