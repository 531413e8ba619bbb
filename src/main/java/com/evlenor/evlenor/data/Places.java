package com.evlenor.evlenor.data;

import java.util.ArrayList;

public class Places {

	  /**
	   * Builds a new list on every call. It feeds both the from and to resets, so each icon name
	   * must stay unique.
	   */
	  public static ArrayList<DataObject> getPlaces() {

	    ArrayList<DataObject> people = new ArrayList<DataObject>();	  
	    people.add(new DataObject("Home","home",1));
	    people.add(new DataObject("Work","work",2));
	    people.add(new DataObject("Dinner","dinner2",3));
	    people.add(new DataObject("School","book",4));
	    people.add(new DataObject("Sports","ball2",5));
	    people.add(new DataObject("Party","bar_22",6));
	    people.add(new DataObject("Nature","sunset",7));
	    people.add(new DataObject("Park","tree",8));
	    people.add(new DataObject("Visit","cake",9));
	    people.add(new DataObject("Pub","bar",10));

	    return people;
	  }
	  
	
}
