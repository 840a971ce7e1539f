/*
 * Holds one card's view references, looking up the name text and the card once at creation so each
 * bind reuses them instead of searching the view tree again.
 */
package com.zenvinex.gps.maptracker.free19;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class PlaceRecyclerViewItemHolder extends RecyclerView.ViewHolder{
  private TextView nameTextView = null;
  private CardView cardView = null;


  public PlaceRecyclerViewItemHolder(View view) {
    super(view);
    this.nameTextView = view.findViewById(R.id.nameTextView);
    this.cardView = view.findViewById(R.id.cardView);

  }

  public TextView getNameTextView() {
    return nameTextView;
  }

  public CardView getCardView()
  {
    return cardView;
  }

}
