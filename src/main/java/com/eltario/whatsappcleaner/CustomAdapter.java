package com.eltario.whatsappcleaner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the voice, audio and documents list. Each row's check box toggles the flag at its
 * position in the selection array of the open category (CleanWhatsAppActivity.backFlag 3, 4 or 5).
 */
public class CustomAdapter extends ArrayAdapter<DataModel> {

    public CustomAdapter(ArrayList<DataModel> data, Context context) {
        super(context, R.layout.list_row_item, data);
    }

    private static boolean[] selection() {
        if (CleanWhatsAppActivity.backFlag == 3) {
            return CleanWhatsAppActivity.voiceThumbnailsSelection;
        } else if (CleanWhatsAppActivity.backFlag == 4) {
            return CleanWhatsAppActivity.audioThumbnailsSelection;
        }
        return CleanWhatsAppActivity.documentsThumbnailsSelection;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row_item, parent, false);
        }

        DataModel dataModel = getItem(position);
        ((ImageView) convertView.findViewById(R.id.rowIconImageView)).setImageResource(dataModel.getIcon());
        ((TextView) convertView.findViewById(R.id.rowNameTextView)).setText(dataModel.getName());
        ((TextView) convertView.findViewById(R.id.rowSizeTextView)).setText(dataModel.getSize());

        CheckBox checkBox = convertView.findViewById(R.id.rowCheckBox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                boolean[] flags = selection();

                // As in the image and video grids, the flag decides the new state and the box is
                // set to match it. The counter never drops below zero.
                if (flags[position]) {
                    cb.setChecked(false);
                    flags[position] = false;

                    if (CleanWhatsAppActivity.imageSelected != 0)
                        CleanWhatsAppActivity.imageSelected--;
                } else {
                    cb.setChecked(true);
                    flags[position] = true;
                    CleanWhatsAppActivity.imageSelected++;
                }
            }
        });

        // Recycled rows take the check state from the flag at their new position.
        checkBox.setChecked(selection()[position]);

        return convertView;
    }
}
