/*
 * Reads and writes the from_location table of user-editable places. Every public method opens the
 * database, runs one insert, update or query, then closes the helper. updateRow saves an edited
 * title and position by row id, while updateRowToOriginal restores the built-in title and position
 * for all rows whose original column equals the given entry's original.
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

public class FromSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DBHelper dbHelper;
	  /**
	   * cursorToLocation reads these columns by position, so the order here must match its getInt
	   * and getString calls.
	   */
	  private String[] allColumns = { "_id", "title", "icon" };

	  public FromSource(Context context) {
	    dbHelper = new DBHelper(context);
	  }

	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  /**
	   * The columns have no defaults. A new location takes the generic icon, and an empty original
	   * that no reset matches.
	   */
	  public void createLocation(String title) {
	    
		this.open();
	    ContentValues values = new ContentValues();
	    values.put("title", title);
	    values.put("icon", "change");
	    values.put("original", "");
	    values.put("ord", 0);
	    database.insert("from_location", null, values);
	    close();
	  }
	  
	  public void updateRow(DriveItem item) {
	    
		this.open();
	    ContentValues args = new ContentValues();
	    // Title and ord are both replaced together; if no row has item.id, nothing changes.
	    args.put("ord", item.order);
	    args.put("title", item.text);
	    database.update("from_location", args, "_id" + "=" + item.id, null);
	    this.close();
	    	    
	  }
	  
	  public void updateRowToOriginal(DataObject item) {
		    
		this.open();
	    ContentValues args = new ContentValues();
	    args.put("ord", item.order);
	    args.put("title", item.title);
	    // Rows are found by original rather than _id; for the Work entry, every row whose original
	    // is work gets title Work and ord 2, undoing any rename or reorder.
	    database.update("from_location", args, "original=?", new String[] { String.valueOf(item.original) });
	    this.close();
	    	    
	  }
	  
	  public List<Location> getAllLocations() {
	    	    
		open();
		
		List<Location> locations = new ArrayList<Location>();
	    Cursor cursor = database.query("from_location", allColumns, null, null, null, null, null);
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

	  /* create location from cursor */
	  private Location cursorToLocation(Cursor cursor) {
	    Location loc = new Location();
	    loc.setId(cursor.getInt(0));
	    loc.setTitle(cursor.getString(1));
	    loc.setIcon(cursor.getString(2));
	    return loc;
	  }


} // end class
