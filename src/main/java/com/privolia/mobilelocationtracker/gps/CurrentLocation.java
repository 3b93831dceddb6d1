/*
 * On each resume it opens LocationDatabase, reads only the newest row, shows that row's
 * coordinates and asks Geocoder for an address, then closes the cursor and the database. The
 * address lookup runs inside onResume on the main thread.
 */
package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.TextView;

import com.privolia.mobilelocationtracker.R;

import java.io.IOException;
import java.util.List;

/**
 * The latest recorded fix and, where Geocoder has one, its address. Refreshed on each resume.
 */
public class CurrentLocation extends Activity {
	TextView latLongText, addressText;
	Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_location);
		latLongText = (TextView) findViewById(R.id.current_latlong);
		addressText = (TextView) findViewById(R.id.current_address);
		geocoder = new Geocoder(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocationDatabase database = new LocationDatabase(this);
		// The limit "1", combined with the newest-first order of getLocations, returns just the
		// latest fix.
		Cursor cursor = database.getLocations("1");
		// moveToFirst is false on an empty table, and that case selects the placeholder text.
		if (cursor.moveToFirst()) {
			double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
			double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
			latLongText.setText("Latitude: " + latitude + "\nLongitude: " + longitude);
			addressText.setText(findAddress(latitude, longitude));
		} else {
			latLongText.setText("No location recorded yet");
			addressText.setText("");
		}
		cursor.close();
		database.close();
	}

	String findAddress(double latitude, double longitude) {
		try {
			// Asks for at most one address; a null or empty result falls through to the "Address
			// not found" text.
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				StringBuilder text = new StringBuilder();
				// getMaxAddressLineIndex is inclusive, hence the <=; it is -1 when there are no
				// lines, which leaves the text empty.
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (i > 0)
						text.append("\n");
					text.append(address.getAddressLine(i));
				}
				return text.toString();
			}
		} catch (IOException e) {
			// No geocoder service or network.
		}
		// Reached both when nothing matched and when getFromLocation threw IOException.
		return "Address not found";
	}
}
