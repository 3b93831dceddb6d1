/*
 * The search screen and DistanceActivity share the static lookUp helper, which hides Geocoder's
 * API-level split behind the Found callback. A search trims the field, rejects empty input and
 * looks the name up. On a match it shows the first address line with the coordinates and starts an
 * ACTION_VIEW geo: intent that drops a labelled pin.
 */
package com.privolia.mobilelocationtracker.gps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privolia.mobilelocationtracker.R;

/**
 * The "address search" screen: finds a typed address through Geocoder, shows it and opens it in
 * the device's map app.
 */
public class MapActivtiy extends Activity {
	EditText addressField;
	TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		addressField = (EditText) findViewById(R.id.address);
		resultView = (TextView) findViewById(R.id.result);
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String name = addressField.getText().toString().trim();
				if (name.length() == 0) {
					Toast.makeText(MapActivtiy.this, "Enter an address",
							Toast.LENGTH_SHORT).show();
					return;
				}
				lookUp(MapActivtiy.this, name, new Found() {
					@Override
					public void found(Address address) {
						if (address == null) {
							Toast.makeText(MapActivtiy.this,
									"Address not found: " + name,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Falls back to the typed text when Geocoder gives no first address line.
						String label = address.getAddressLine(0) != null ? address
								.getAddressLine(0) : name;
						double lat = address.getLatitude();
						double lng = address.getLongitude();
						resultView.setText(label + "\n" + lat + ", " + lng);
						// The q= form puts a pin at the coordinates, and the encoded label in
						// parentheses names it, e.g. geo:48.85,2.35?q=48.85,2.35(Paris).
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"
								+ lat + "," + lng + "?q=" + lat + "," + lng + "("
								+ Uri.encode(label) + ")")));
					}
				});
			}
		});
	}

	/**
	 * Receives the lookup result, where null means no match.
	 */
	interface Found {
		void found(Address address);
	}

	/**
	 * Hands the first address Geocoder finds for name, or null, to found on the main thread.
	 * From Android 13 the lookup answers a listener (on any thread); before, it blocks.
	 */
	static void lookUp(final Activity activity, String name, final Found found) {
		Geocoder geocoder = new Geocoder(activity);
		if (Build.VERSION.SDK_INT >= 33) {
			// Asks for at most one result.
			geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
				@Override
				public void onGeocode(final List<Address> addresses) {
					// The listener's thread is not fixed, so the result is posted to the
					// activity's main thread before found runs.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							found.found(addresses.isEmpty() ? null : addresses.get(0));
						}
					});
				}

				@Override
				public void onError(String message) {
					// Errors become an empty list, so callers see null exactly as they do for no
					// match.
					onGeocode(new ArrayList<Address>());
				}
			});
		} else {
			Address address = null;
			try {
				// Runs on whichever thread calls lookUp, and found is called on that same thread,
				// so main-thread delivery here depends on the caller.
				List<Address> addresses = geocoder.getFromLocationName(name, 1);
				if (addresses != null && !addresses.isEmpty())
					address = addresses.get(0);
			} catch (IOException e) {
			}
			// Reached with null when the result was null or empty, or when the lookup threw
			// IOException.
			found.found(address);
		}
	}
}
