/*
 * Stand-in for the phone's contacts provider, which Robolectric lacks. It serves the authority
 * com.android.contacts from its own SQLite table of phone rows (_id, display_name, data1 as the
 * number), answers queries with the projection, selection, arguments and sort order given, and
 * takes inserts so that the start and the tests can add contacts. It is registered with
 * Robolectric.setupContentProvider; the app's manifest does not name it.
 */
package com.evlenor.evlenor.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

public class ContactsStub extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the stand-in for the contacts authority. */
	public static ContactsStub register() {
		return Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
	}

	/** Adds a phone row and gives back its Phone URI, as the contact picker hands it back. */
	public Uri addPhone(String name, String number) {
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		return insert(Phone.CONTENT_URI, values);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table phones (" + Phone._ID + " integer primary key autoincrement, "
				+ Phone.DISPLAY_NAME + " text, " + Phone.NUMBER + " text)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(Phone.CONTENT_URI, db.insert("phones", null, values));
	}

	@Override
	public String getType(Uri uri) {
		return Phone.CONTENT_TYPE;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("phones", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("phones", values, selection, selectionArgs);
	}
}
