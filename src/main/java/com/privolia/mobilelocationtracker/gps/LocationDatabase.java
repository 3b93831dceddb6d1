/*
 * Wraps one SQLite file, locationtracker.db at version 1, holding a single table. addLocation
 * inserts through the writable database and getLocations queries the readable one, and the caller
 * must close the returned cursor.
 */
package com.privolia.mobilelocationtracker.gps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The fixes ServiceLocation records: time (ms), latitude, longitude.
 */
public class LocationDatabase extends SQLiteOpenHelper {
	public static final String TABLE = "locations";

	public LocationDatabase(Context context) {
		super(context, "locationtracker.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, latitude REAL, longitude REAL)");
	}

	/**
	 * Does nothing, so raising the version passed in the constructor leaves the existing table as
	 * it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addLocation(long time, double latitude, double longitude) {
		ContentValues values = new ContentValues();
		values.put("time", time);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * Newest first; limit null for all.
	 */
	public Cursor getLocations(String limit) {
		// The ordering on _id after time breaks ties between fixes with the same timestamp, most
		// recent insert first; limit is passed as SQL LIMIT text, e.g. "1".
		return getReadableDatabase().query(TABLE, null, null, null, null,
				null, "time DESC, _id DESC", limit);
	}
}
