/*
 * Manages the groups table: inserting a user-named group, loading one group or all of them, and
 * saving edited titles and positions. As in the other sources, each public method opens the
 * database through DBHelper and closes it before returning. updateRowToOriginal restores the
 * built-in title and order for rows whose original column matches, which is how resetLocations
 * brings back the People entries.
 */
package com.evlenor.evlenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evlenor.evlenor.data.DataObject;
import com.evlenor.evlenor.db.helper.DBHelper;
import com.evlenor.evlenor.db.objects.Group;
import com.evlenor.evlenor.listview.DriveItem;

import java.util.ArrayList;
import java.util.List;

/* methods for groups table */
public class GroupSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DBHelper dbHelper;
	  /**
	   * cursorToGroup reads by position, so ord must stay the fourth column.
	   */
	  private String[] allColumns = { "_id", "title", "icon", "ord" };

	  public GroupSource(Context context) {
	    dbHelper = new DBHelper(context);
	  }

	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  /* insert new group */
	  public void createGroup(String title) {
		    
		open();
	    ContentValues values = new ContentValues();
	    values.put("title", title);
	    // The columns have no defaults; an empty original keeps a new group out of the reset.
	    values.put("icon", "change");
	    values.put("original", "");
	    values.put("ord", 0);
	    database.insert("groups", null, values);
	    close();
	    
	  }
	  
	  /* retrieve group based on id */
	  public Group findGroup(int id) {
		  
		open();
		    
		// The id is passed as a bound argument, turned into text by joining it with an empty
		// string.
		Cursor cursor = database.query("groups", allColumns, "_id" + "=?", new String[]{id+""}, null, null, null);
	    cursor.moveToFirst();
	    // Only the first matching row is read into the Group.
	    Group group = cursorToGroup(cursor);
	    cursor.close();
	    close();
	    return group;
	    
	  }

	  /* return all groups */
	  public List<Group> getAllGroups() {
	    
		open();
		
		List<Group> groups = new ArrayList<Group>();
		    
	    Cursor cursor = database.query("groups", allColumns, null, null, null, null, null);	        
	    cursor.moveToFirst();
	        	    
	    while (!cursor.isAfterLast()) {
	      Group group = cursorToGroup(cursor);
	      groups.add(group);
	      cursor.moveToNext();
	    }
	    
	    cursor.close();	    
	    close();
	    
	    return groups;
	  }

	  /* set group info from cursor */
	  private Group cursorToGroup(Cursor cursor) {
		  
	    Group group = new Group();
	    group.setId(cursor.getInt(0));
	    group.setTitle(cursor.getString(1));
	    group.setIcon(cursor.getString(2));
	    group.order = cursor.getInt(3);
	    
	    return group;
	    
	  }
	  
	  public void updateRow(DriveItem item) {
		    
		    this.open();
		    ContentValues args = new ContentValues();
		    args.put("ord", item.order);
		    args.put("title", item.text);
		    
		    // Only the row with item.id changes; title and ord are both replaced even if just one
		    // was edited.
		    database.update("groups", args, "_id" + "=" + item.id, null);
		    this.close();
		    	    
	  }
	  
	  public void updateRowToOriginal(DataObject item) {
		    
		    this.open();
		    ContentValues args = new ContentValues();
		    args.put("ord", item.order);
		    args.put("title", item.title);
		    
		    // For the Family entry, rows whose original is family2 get title Family and ord 1,
		    // undoing any rename or reorder.
		    database.update("groups", args, "original=?", new String[] { String.valueOf(item.original) });
		    this.close();
		    	    
	  }

	  
} // end class
