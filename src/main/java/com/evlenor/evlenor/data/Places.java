/*
 * Builds a new list of the ten built-in place entries on each call, numbered 1 to 10 in list
 * order.
 */
package com.evlenor.evlenor.data;

import java.util.ArrayList;

public class Places {

	  public static ArrayList<DataObject> getPlaces() {

	    // resetLocations uses this one list for both from_location and to_location, matching rows
	    // by each icon name, which becomes the entry's original.
	    ArrayList<DataObject> places = new ArrayList<DataObject>();	  
	    places.add(new DataObject("Home","home",1));
	    places.add(new DataObject("Work","work",2));
	    places.add(new DataObject("Dinner","dinner2",3));
	    places.add(new DataObject("School","book",4));
	    places.add(new DataObject("Sports","ball2",5));
	    places.add(new DataObject("Party","bar_22",6));
	    places.add(new DataObject("Nature","sunset",7));
	    places.add(new DataObject("Park","tree",8));
	    places.add(new DataObject("Visit","cake",9));
	    places.add(new DataObject("Pub","bar",10));

	    return places;
	  }
	  
	
}
