package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Opens the device's map app at the current location with the traffic layer, then closes.
 */
public class TrafficActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Location fix = lastFix(this);
		if (fix == null) {
			Toast.makeText(this, "No location fix yet", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://maps.google.com/?ll=" + fix.getLatitude()
							+ "," + fix.getLongitude() + "&layer=t")));
		}
		finish();
	}

	/**
	 * The last known GPS fix, else the network one; null when there is none or the location
	 * permission was refused.
	 */
	static Location lastFix(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null)
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			return fix;
		} catch (SecurityException e) {
			return null;
		}
	}
}
