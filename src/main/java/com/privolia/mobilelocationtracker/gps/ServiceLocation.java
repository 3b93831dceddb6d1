package com.privolia.mobilelocationtracker.gps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.privolia.mobilelocationtracker.RestartServiceReceiver;

/**
 * Records each location fix into LocationDatabase at the interval of prefs "time" (minutes, 0 =
 * every fix). The homes switch it off by setting isRunning false; it stops at its next fix.
 */
public class ServiceLocation extends Service implements LocationListener {
	public static boolean isRunning = false;
	LocationManager locationManager;
	LocationDatabase database;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		database = new LocationDatabase(this);
	}

	/**
	 * Every start (re)requests updates, so a new interval from Setting applies.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isRunning = true;
		long minTime = getSharedPreferences("myPrefs", MODE_PRIVATE).getInt(
				"time", 0) * 60000L;
		locationManager.removeUpdates(this);
		String[] providers = { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			try {
				locationManager.requestLocationUpdates(provider, minTime, 0,
						this);
			} catch (SecurityException | IllegalArgumentException e) {
				// No location permission, or no such provider on this device.
			}
		}
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!isRunning) {
			locationManager.removeUpdates(this);
			stopSelf();
			return;
		}
		database.addLocation(location.getTime(), location.getLatitude(),
				location.getLongitude());
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		database.close();
		isRunning = false;
		if (getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean(
				"isserviceon", false)) {
			sendBroadcast(new Intent(this, RestartServiceReceiver.class));
		}
		super.onDestroy();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
