/*
 * Defines the names and CREATE statements for an SQLite database of five tables, and through
 * SQLiteOpenHelper builds that schema on first open and rebuilds it on a version change. onCreate
 * creates the tables in a fixed order and fills groups from People.getPeople() and each location
 * table from Places.getPlaces(), binding every value as a parameter. onUpgrade drops all five
 * tables, so stored log and member rows are lost, then calls onCreate to restore the empty tables
 * and the seeded rows.
 */
package com.evlenor.evlenor.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlenor.evlenor.data.DataObject;
import com.evlenor.evlenor.data.People;
import com.evlenor.evlenor.data.Places;

import java.util.List;

/**
 * SQLite helper for evlenor.db. It creates five tables and seeds the groups and both location
 * tables. Any schema change here needs DATABASE_VERSION raised before installed copies pick it up.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Names for the sms_log table. COLUMN_ID, "_id", is also the key column of the members table.
     */
    public static final String TABLE_SMS_LOG = "sms_log";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_USERID = "userid";
    public static final String COLUMN_ALT_NAME = "altName";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_SENT = "sent";


    /**
     * Each members row pairs a user id with a group id as plain integers, and the schema does not
     * link them to the groups table.
     */
    public static final String TABLE_MEMBERS = "members";
    public static final String COLUMN_USER = "userId";
    public static final String COLUMN_GROUP_ID = "groupId";
    private static final String MEMBER_DATABASE_CREATE = "create table " + TABLE_MEMBERS + "(" + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_USER + " integer not null, " + COLUMN_GROUP_ID + " integer not null);";


    /**
     * The groups table and both location tables share one layout: an autoincrement _id, icon,
     * title, original and an integer ord.
     */
    public static final String TABLE_GROUPS = "groups";
    public static final String GROUP_COLUMN_ID = "_id";
    public static final String GROUP_COLUMN_TITLE = "title";
    public static final String GROUP_COLUMN_ICON = "icon";
    public static final String GROUP_COLUMN_ORDER = "ord";
    public static final String GROUP_COLUMN_ORIG = "original";
    /**
     * The CREATE lists icon before title, but the seed INSERT names its columns, so this column
     * order does not have to match the INSERT's value order.
     */
    private static final String GROUP_DATABASE_CREATE = "create table " + TABLE_GROUPS + "(" + GROUP_COLUMN_ID + " integer primary key autoincrement, " +
            GROUP_COLUMN_ICON + " text not null, " + GROUP_COLUMN_TITLE + " text not null," + GROUP_COLUMN_ORIG + " text not null," + GROUP_COLUMN_ORDER + " integer not null);";


    public static final String FROM_LOCATION = "from_location";
    public static final String FROM_COLUMN_ID = "_id";
    public static final String FROM_COLUMN_TITLE = "title";
    public static final String FROM_COLUMN_ICON = "icon";
    public static final String FROM_COLUMN_ORDER = "ord";
    public static final String FROM_COLUMN_ORIG = "original";
    /**
     * from_location and to_location have the same layout and the same seed rows, but they are
     * separate tables, so editing one leaves the other unchanged.
     */
    private static final String FROM_DATABASE_CREATE = "create table " + FROM_LOCATION + "(" + FROM_COLUMN_ID + " integer primary key autoincrement, " +
            FROM_COLUMN_ICON + " string not null, " + FROM_COLUMN_TITLE + " text not null," + FROM_COLUMN_ORIG + " text not null," + FROM_COLUMN_ORDER + " integer not null);";

    public static final String TO_LOCATION = "to_location";
    public static final String TO_COLUMN_ID = "_id";
    public static final String TO_COLUMN_TITLE = "title";
    public static final String TO_COLUMN_ICON = "icon";
    public static final String TO_COLUMN_ORDER = "ord";
    public static final String TO_COLUMN_ORIG = "original";
    private static final String TO_DATABASE_CREATE = "create table " + TO_LOCATION + "(" + TO_COLUMN_ID + " integer primary key autoincrement, " +
            TO_COLUMN_ICON + " string not null, " + TO_COLUMN_TITLE + " text not null," + TO_COLUMN_ORIG + " text not null," + TO_COLUMN_ORDER + " integer not null);";



    /**
     * CREATE statement for sms_log. time is stored as text, and sent is a not-null integer.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_SMS_LOG + "(" + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_USERID + " integer not null, " + COLUMN_ALT_NAME + " text not null, " + COLUMN_MESSAGE + " text not null, " +
            COLUMN_TIME + " text not null, " + COLUMN_SENT + " integer not null);";

    private static final String DATABASE_NAME = "evlenor.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. Any difference,
     * for example 12 stored against 13 here, runs onUpgrade.
     */
    private static final int DATABASE_VERSION = 13;


    public DBHelper(Context context) {
        // A null factory makes queries return the default SQLiteCursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this only when the database file is first created. onUpgrade also
     * calls it after dropping the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        //logs
        database.execSQL(DATABASE_CREATE);
        //members
        database.execSQL(MEMBER_DATABASE_CREATE);

        //groups
        database.execSQL(GROUP_DATABASE_CREATE);
        // The values are given in the order title, icon, ord, original, matching the INSERT column
        // list rather than the CREATE order.
        List<DataObject> items = People.getPeople();
        for (DataObject o : items) {
            database.execSQL("INSERT INTO " + TABLE_GROUPS + " (" + GROUP_COLUMN_TITLE + "," + GROUP_COLUMN_ICON + "," + GROUP_COLUMN_ORDER + "," + GROUP_COLUMN_ORIG + ") VALUES (?,?,?,?)",
                    new Object[]{o.title, o.icon, o.order, o.original});
        }


        //from location
        database.execSQL(FROM_DATABASE_CREATE);
        List<DataObject> places = Places.getPlaces();
        for (DataObject o : places) {
            database.execSQL("INSERT INTO " + FROM_LOCATION + " (" + FROM_COLUMN_TITLE + "," + FROM_COLUMN_ICON + "," + FROM_COLUMN_ORDER + "," + FROM_COLUMN_ORIG + ") VALUES (?,?,?,?)",
                    new Object[]{o.title, o.icon, o.order, o.original});
        }

        //to location
        database.execSQL(TO_DATABASE_CREATE);
        // to_location is filled from a second call to Places.getPlaces(), so it starts with the
        // same rows as from_location.
        places = Places.getPlaces();
        for (DataObject o : places) {
            database.execSQL("INSERT INTO " + TO_LOCATION + " (" + TO_COLUMN_TITLE + "," + TO_COLUMN_ICON + "," + TO_COLUMN_ORDER + "," + TO_COLUMN_ORIG + ") VALUES (?,?,?,?)",
                    new Object[]{o.title, o.icon, o.order, o.original});
        }
    }

    /**
     * Runs for any change in the version number. It does not migrate rows; it drops and recreates
     * the tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets the drops succeed even when a table is missing, for example one added to
        // the schema after the stored version was written.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SMS_LOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUPS);
        db.execSQL("DROP TABLE IF EXISTS " + TO_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + FROM_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMBERS);
        // Recreating through onCreate also repeats the seeding, so groups and both location tables
        // return to their default rows.
        onCreate(db);
    }

}
