/*
 * Reads and writes the to_location table in the same way FromSource handles from_location, and
 * also returns each row's ord in the loaded Location. Every public method opens the database, runs
 * one insert, update or query, then closes the helper. updateRow stores an edit by row id,
 * updateRowToOriginal restores the built-in title and position for all rows sharing the entry's
 * original, and createLocation adds a user place at order 0.
 */
package com.evlenor.evlenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evlenor.evlenor.data.DataObject;
import com.evlenor.evlenor.db.helper.DBHelper;
import com.evlenor.evlenor.db.objects.Location;
import com.evlenor.evlenor.listview.DriveItem;

import java.util.ArrayList;
import java.util.List;

public class ToSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DBHelper dbHelper;
	  /**
	   * cursorToLocation reads by position, and ord at index 3 fills Location.order.
	   */
	  private String[] allColumns = { "_id", "title", "icon", "ord" };

	  public ToSource(Context context) {
	    dbHelper = new DBHelper(context);
	  }

	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }
	  
	  public void updateRow(DriveItem item) {
		    
		    this.open();
		    ContentValues args = new ContentValues();
		    args.put("ord", item.order);
		    args.put("title", item.text);
		    
		    // Only the row with item.id changes; title and ord are both replaced together.
		    database.update("to_location", args, "_id" + "=" + item.id, null);
		    this.close();
		    	    
	  }
	  
	  public void updateRowToOriginal(DataObject item) {
		    
		    this.open();
		    ContentValues args = new ContentValues();
		    args.put("ord", item.order);
		    args.put("title", item.title);
		    
		    // resetLocations calls this once per Places entry; for Home, every row whose original
		    // is home gets title Home and ord 1.
		    database.update("to_location", args, "original=?", new String[] { String.valueOf(item.original) });
		    this.close();
		    	    
	  }

	  public void createLocation(String title) {
	    
		this.open();
	    ContentValues values = new ContentValues();
	    values.put("title", title);
	    // The columns have no defaults. A new location takes the generic icon, and an empty original
	    // that no reset matches.
	    values.put("icon", "change");
	    values.put("original", "");
	    // Every new location starts at order 0, ahead of the built-in entries, which are numbered
	    // from 1.
	    values.put("ord", 0);
	    database.insert("to_location", null, values);
	    close();
	    
	  }
	  
	  public List<Location> getAllLocations() {
	    
		open();
		
		List<Location> locations = new ArrayList<Location>();
	    Cursor cursor = database.query("to_location", allColumns, null, null, null, null, null);
	    // On an empty table the loop does not run and an empty list is returned.
	    cursor.moveToFirst();
	    
	    while (!cursor.isAfterLast()) {
	      Location loc = cursorToLocation(cursor);
	      locations.add(loc);
	      cursor.moveToNext();
	    }
	    
	    cursor.close();
	    close();
	    
	    return locations;
	  }

	  private Location cursorToLocation(Cursor cursor) {
		  
	    Location loc = new Location();
	    loc.setId(cursor.getInt(0));
	    loc.setTitle(cursor.getString(1));
	    loc.setIcon(cursor.getString(2));
	    loc.order = cursor.getInt(3);
	    
	    return loc;
	    
	  }


}
