/*
 * Binds a list of PlaceRecyclerViewItem objects to card views in a RecyclerView, showing each
 * item's name. Tapping a card starts ThingsToDoDetailActivity with the item's name, latitude,
 * longitude and city as intent extras. The adapter keeps the list it is given, and a null list
 * shows no rows.
 */
package com.zenvinex.gps.maptracker.free19;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PlaceRecyclerViewDataAdapter extends RecyclerView.Adapter<PlaceRecyclerViewItemHolder> {
  private List<PlaceRecyclerViewItem> placeItemList;

  /**
   * Used to start the detail activity from the click handler.
   */
  Context context;

  public PlaceRecyclerViewDataAdapter(Context context, List<PlaceRecyclerViewItem> placeItemList) {
    this.placeItemList = placeItemList;
    this.context = context;
  }

  @Override
  public PlaceRecyclerViewItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.things_to_do_card_view_item, viewGroup, false);
    return new PlaceRecyclerViewItemHolder(view);
  }

  @Override
  public void onBindViewHolder(PlaceRecyclerViewItemHolder placeRecyclerViewItemHolder, final int position) {
    // A null list or null entry skips binding, leaving the holder's views as they were.
    if (placeItemList != null) {
      PlaceRecyclerViewItem placeRecyclerViewItem = placeItemList.get(position);
      if (placeRecyclerViewItem != null) {
        placeRecyclerViewItemHolder.getNameTextView().setText(placeRecyclerViewItem.getName());
        // The handler captures position and reads the list again when clicked, so it sends
        // whatever item sits at that index at click time.
        placeRecyclerViewItemHolder.getCardView().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            Intent i = new Intent(context, ThingsToDoDetailActivity.class);
            i.putExtra("name", placeItemList.get(position).getName());
            i.putExtra("latitude", placeItemList.get(position).getLatitude());
            i.putExtra("longitude", placeItemList.get(position).getLongitude());
            i.putExtra("city", placeItemList.get(position).getCity());
            context.startActivity(i);
          }
        });

      }
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so RecyclerView never asks to bind a row from it.
    return (null != placeItemList ? placeItemList.size() : 0);
  }
}
