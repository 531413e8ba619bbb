/*
 * Builds a new list of the ten built-in group entries on each call, numbered 1 to 10 in list
 * order.
 */
package com.evlenor.evlenor.data;

import java.util.ArrayList;

/* data model class for listview */
public class People {

	  public static ArrayList<DataObject> getPeople() {

	    // Callers get a fresh list each time, so changing an entry never alters later results;
	    // each icon here becomes the original that resetLocations matches in the groups table.
	    ArrayList<DataObject> people = new ArrayList<DataObject>();
	    people.add(new DataObject("Family","family2",1));
	    people.add(new DataObject("Neighbours","neighbours",2));
	    people.add(new DataObject("Friends","friends1",3));
	    people.add(new DataObject("Buddies","friends2",4));
	    people.add(new DataObject("Team","ball",5));
	    people.add(new DataObject("Colleagues","sun",6));
	    people.add(new DataObject("Favorites","start",7));
	    people.add(new DataObject("Relatives","heart",8));
	    people.add(new DataObject("Select","select",9));
	    people.add(new DataObject("...","change",10));

	    return people;
	  }
	  
	  
	  
}
