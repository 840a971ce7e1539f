// Stand-in for the Google Maps client's SupportMapFragment (Google Play services is on no machine
// here): a support Fragment showing a plain view, whose one GoogleMap stand-in goes to each caller of
// getMapAsync.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
  private final GoogleMap map = new GoogleMap();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = new View(inflater.getContext());
    view.setBackgroundColor(Color.rgb(170, 210, 160));
    return view;
  }

  public void getMapAsync(OnMapReadyCallback callback) {
    callback.onMapReady(map);
  }
}
