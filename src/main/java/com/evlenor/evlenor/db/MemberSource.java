/*
 * Links phone contacts to groups through the members table and looks up the linked contacts' names
 * and numbers. getData reads the member rows for one group, collects their user ids and passes
 * them to getUserInfo, which builds a single contacts query with one placeholder per id. Database
 * methods open and close the helper around each call, while the contacts query goes through the
 * stored Context's content resolver.
 */
package com.evlenor.evlenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.evlenor.evlenor.db.helper.DBHelper;
import com.evlenor.evlenor.db.objects.Member;
import com.evlenor.evlenor.listview.GroupItem;

import java.util.ArrayList;
import java.util.Iterator;

public class MemberSource {
	
	/**
	 * Kept for the content resolver in getUserInfo; the DBHelper is built from the same context.
	 */
	Context ctx;
	
	/* database columns */
	private SQLiteDatabase database;
	private DBHelper dbHelper;
	/**
	 * cursorToMember reads by position, so groupId is column 1 and userId is column 2.
	 */
	private String[] allColumns = { "_id", "groupId", "userId" };

	/* constructor */
	public MemberSource(Context context) {
		dbHelper = new DBHelper(context);
		ctx = context;
	}

	/* open database */
	public void open() throws SQLException{
		database = dbHelper.getWritableDatabase();
	}

	/* close database */
	public void close() {
		dbHelper.close();
	}
	
	/* insert new member */
	public void createMember(int userId, int groupId) {
	
		this.open();
		
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("groupId", groupId);
		database.insert("members", null, values);
		this.close();
		
	}

	/* get all members of a specified group */
	public ArrayList<Member> getAllMembers(int groupId) {
	
		this.open();
		
		ArrayList<Member> members = new ArrayList<Member>();
		// The group id is bound as an argument instead of being written into the clause text.
		String select = "groupId" + " = ?";
		String[] args = { Integer.toString(groupId) };
		
		Cursor cursor = database.query("members", allColumns, select, args, null, null, null);
	
		cursor.moveToFirst();
	
		while (!cursor.isAfterLast()) {
			Member member = cursorToMember(cursor);
			members.add(member);
			cursor.moveToNext();
		}
	
		cursor.close();
		this.close();
		
		return members;
	}

	/* create member object from cursor */
	private Member cursorToMember(Cursor cursor) {
		
		Member mem = new Member();
		mem.setId(cursor.getInt(0));
		mem.setGroupId(cursor.getInt(1));
		mem.setUserId(cursor.getInt(2));
		
		return mem;
		
	}
	
	/* delete member based on id, from the given group only */
	public void deleteMember(int memberId, int groupId) {
	
		this.open();
		// Rows are matched on the userId and groupId columns, so the user stays in other groups.
		database.delete("members", "userId" + "=? AND " + "groupId" + "=?",
				new String[] { memberId + "", groupId + "" });
		this.close();
		
	}
	
	/* grab list from database */
	public ArrayList<GroupItem> getData(int id) {
	
		ArrayList<Member> members = this.getAllMembers(id);
		Iterator<Member> iter = members.iterator();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		
		while(iter.hasNext()) {
			Member nxt = iter.next();
			// Only user ids are kept and member row ids are dropped, so the result describes
			// contacts, not membership rows.
			ids.add(nxt.getUserId());
		}
		
		return getUserInfo(ids);	
		
	}

	/* retrieve user data for ids */
	private ArrayList<GroupItem> getUserInfo(ArrayList<Integer> ids) {
		
		ArrayList<GroupItem> items = new ArrayList<GroupItem>();
		
		// With no members the contacts provider is never queried and an empty list is returned,
		// which also avoids building an empty WHERE clause.
		if (ids.size() > 0) {
			
			Cursor c = null;
			Uri contactData = Phone.CONTENT_URI;
			String[] contactProjection = { Phone._ID, Phone.DISPLAY_NAME,
					Phone.NUMBER };
			int i = 0;
			
			String[] selectionArgs = new String[ids.size()];
			StringBuffer contactWhere = new StringBuffer();
			
			Iterator<Integer> iter = ids.iterator();
			
			while (iter.hasNext()) {
				
				Integer nxt = iter.next();
				
				// For ids 5, 9 and 12 the loop builds "_id = ?  OR _id = ?  OR _id = ? " with
				// selectionArgs {"5", "9", "12"}.
				if (i != 0) {
					contactWhere.append(" OR ");
				}
				
				contactWhere.append(Contacts._ID + " = ? ");
				selectionArgs[i++] = nxt.toString();
				
			}
			
			// Results come back sorted by display name in the device locale, not in member order.
			String sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
			String where = "";

			// ids is non-empty here, so the clause is always set and its OR terms are wrapped in
			// parentheses.
			if (contactWhere.length() > 0) {
				where += "(" + contactWhere.toString() + ")";
			}

			c = ctx.getContentResolver().query(contactData, contactProjection, where,
					selectionArgs, sortOrder);

			try {
				
				// Columns follow contactProjection: id, display name, number. Ids with no matching
				// contact row add no item, so the list can be shorter than ids.
				while (c.moveToNext()) {
					
					GroupItem item = new GroupItem();
					
					item.id = c.getInt(0);
					item.text = c.getString(1);
					item.phone = c.getString(2);
					items.add(item);
					
				}
				
			} finally {
				// The finally block closes the cursor even if reading a row throws.
				c.close();
			}
		}
		
		return items;
		
	}
	
	
}
