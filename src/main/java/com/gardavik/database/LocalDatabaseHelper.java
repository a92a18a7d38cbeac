/*
 * Stores location samples in one SQLite table whose rows hold an autoincrement id and text columns
 * for creation time, latitude and longitude. SQLiteOpenHelper runs onCreate the first time the
 * database file is opened and onUpgrade when DATABASE_VERSION is raised. onUpgrade drops the table
 * and rebuilds it, so stored rows do not survive an upgrade. insertODLocationTracking adds one
 * row, getAllLocation reads every row back into models, GetRowCount counts them and
 * deleteAllRecord empties the table. getAllLocation reads columns by position, so it depends on
 * the column order set in onCreate.
 */
package com.gardavik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class LocalDatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    public static String DATABASE = "location_track.db";
    /**
     * Every SQL string concatenates TABLE_NAME when the call runs, so reassigning this public
     * static changes the table that later calls on every instance use.
     */
    public static String TABLE_NAME = "ODLocationTracking";
    private static final String KEY_ID = "id";
    private static final String KEY_CREATED_ON = "createdOn";
    private static final String KEY_LAT = "latitude";
    private static final String KEY_LNG = "longitude";

    /**
     * The context passed in is kept here, though no method in this class reads it back.
     */
    Context mContext;

    public LocalDatabaseHelper(Context context) {
        super(context, DATABASE, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order id, createdOn, latitude, longitude fixes cursor indexes 0 to 3, which
        // getAllLocation reads by position. Coordinates are stored as text, not as numbers.
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CREATED_ON + " TEXT,"
                + KEY_LAT + " TEXT," + KEY_LNG + " TEXT" +
                 ")";
        db.execSQL(CREATE_LOCATION_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    /**
     * Opens the database, adds one row and closes the connection. The id is left out, so SQLite
     * assigns the next autoincrement value.
     */
    public void insertODLocationTracking(ODLocationTrackingModel modelObj) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CREATED_ON, modelObj.getCreatedOn());
        values.put(KEY_LAT, modelObj.getLat());
        values.put(KEY_LNG, modelObj.getLng());
        writableDatabase.insert(TABLE_NAME, null, values);
        writableDatabase.close(); // Closing database connection
    }

    public ArrayList<ODLocationTrackingModel> getAllLocation() {
        ArrayList<ODLocationTrackingModel> locationList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        // Builds one model per row in table order.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The loop runs only after moveToFirst found a first row. On an empty table the method
            // returns an empty list.
            do {
                ODLocationTrackingModel trackingModel = new ODLocationTrackingModel();
                // Index 1 is createdOn, 2 is latitude and 3 is longitude, matching onCreate. The
                // id at index 0 is not copied into the model.
                trackingModel.setCreatedOn(cursor.getString((1)));
                trackingModel.setLat(cursor.getString((2)));
                trackingModel.setLng(cursor.getString((3)));
                locationList.add(trackingModel);
            } while (cursor.moveToNext());
        }
        // Closing the cursor frees its row window. The database connection itself stays open.
        cursor.close();
        // return location list
        return locationList;
    }

    /**
     * A null where clause deletes every row. With AUTOINCREMENT, SQLite keeps the highest id it
     * has used, so new rows continue numbering after it.
     */
    public void deleteAllRecord() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.delete(TABLE_NAME, null, null);
        readableDatabase.close();
    }

    /**
     * Runs a full select and returns the cursor's row count instead of using SELECT COUNT(*). For
     * an empty table the result is 0.
     */
    public int GetRowCount() {
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
