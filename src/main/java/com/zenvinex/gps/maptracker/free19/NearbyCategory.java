/*
 * Holds a category name, a list of nearby entries and an image string; toString returns only the
 * name.
 */
package com.zenvinex.gps.maptracker.free19;

import java.util.ArrayList;

public class NearbyCategory {

  public String Name;
  public ArrayList<String> nearby=new ArrayList<>();
  public String Image;

  public NearbyCategory(String Name) {

    this.Name = Name;
  }

  public String toString() {
    return this.Name;
  }
}
