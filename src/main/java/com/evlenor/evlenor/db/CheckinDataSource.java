/*
 * Records sent or unsent text messages in the sms_log table and reads them all back. Each public
 * call opens the writable database through DBHelper, does its work and closes the helper again, so
 * callers need not call open or close themselves. Rows map to SMS objects by column position,
 * following the allColumns order.
 */
package com.evlenor.evlenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evlenor.evlenor.db.helper.DBHelper;
import com.evlenor.evlenor.db.objects.SMS;

import java.util.ArrayList;
import java.util.List;

/* methods for SMS table */
public class CheckinDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DBHelper dbHelper;
	  /**
	   * cursorToSMS reads columns by index, so this order must match it: altName stays third and
	   * message stays last.
	   */
	  private String[] allColumns = { "_id", "userid", "altName", "sent", "time", "message" };

	  /* create helper */
	  public CheckinDataSource(Context context) {
	    dbHelper = new DBHelper(context);
	  }

	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  /* insert new entry about SMS */
	  public void createSMSEntry(int userId, String alt, boolean sent, String time, String msg) {
		    
		this.open();
	    ContentValues values = new ContentValues();
	    values.put("userid", userId);
	    values.put("altName", alt);
	    // The flag is stored as 1 or 0 and read back as true only for exactly 1.
	    int numSent = sent ? 1 : 0;
	    values.put("sent", numSent);
	    values.put("time", time);
	    values.put("message", msg);
	    
	    database.insert("sms_log", null, values);
	    
	    this.close();
	    
	  }

	  /* return all SMS */
	  public List<SMS> getAllSMS() {
	    
		open();
		
		List<SMS> sms = new ArrayList<SMS>();
		
	    Cursor cursor = database.query("sms_log", allColumns, null, null, null, null, null);
	    
	    // On an empty table the cursor is already past the end, so the loop runs zero times and an
	    // empty list is returned.
	    cursor.moveToFirst();
	    
	    while (!cursor.isAfterLast()) {
	      SMS smsEntry = cursorToSMS(cursor);
	      sms.add(smsEntry);
	      cursor.moveToNext();
	    }
	    
	    cursor.close();
	    
	    close();
	    
	    return sms;
	  }

	  /* create and set SMS object */
	  private SMS cursorToSMS(Cursor cursor) {
		  
	    SMS smsEntry = new SMS();
	    smsEntry.setSMSId(cursor.getInt(0));
	    smsEntry.setUserId(cursor.getInt(1));
	    smsEntry.setRecipient(cursor.getString(2));
	    // Any stored value other than 1 reads as not sent.
	    smsEntry.setSent(cursor.getInt(3) == 1);
	    smsEntry.setTime(cursor.getString(4));
	    smsEntry.setMessage(cursor.getString(5));
	    
	    return smsEntry;
	    
	  }

} // end class
