/*
 * Reads every row from LocationDatabase once in onCreate and formats each one as the locale's date
 * and time followed by latitude and longitude, then shows the strings in a ListView. Rows recorded
 * while the screen stays open appear only after the activity is recreated.
 */
package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privolia.mobilelocationtracker.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * The recorded fixes, newest first.
 */
public class LocationHistory extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_history);
		ArrayList<String> rows = new ArrayList<String>();
		LocationDatabase database = new LocationDatabase(this);
		// null asks getLocations for all rows with no limit.
		Cursor cursor = database.getLocations(null);
		while (cursor.moveToNext()) {
			Date time = new Date(cursor.getLong(cursor.getColumnIndex("time")));
			rows.add(DateFormat.getDateFormat(this).format(time) + " "
					+ DateFormat.getTimeFormat(this).format(time)
					+ "\nLat: " + cursor.getDouble(cursor.getColumnIndex("latitude"))
					+ ", Long: " + cursor.getDouble(cursor.getColumnIndex("longitude")));
		}
		cursor.close();
		database.close();
		ListView list = (ListView) findViewById(R.id.history_list);
		// The empty view is shown in place of the list when rows is empty.
		list.setEmptyView(findViewById(R.id.history_empty));
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}
}
