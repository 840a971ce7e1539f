package com.eltario.whatsappcleaner;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// SKELETON placeholder: the real list adapter is still to be written.
public class CustomAdapter extends ArrayAdapter<DataModel> {
    public CustomAdapter(ArrayList<DataModel> data, Context context) {
        super(context, 0, data);
    }
}
