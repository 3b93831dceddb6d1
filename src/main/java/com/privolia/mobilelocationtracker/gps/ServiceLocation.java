package com.privolia.mobilelocationtracker.gps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceLocation extends Service {
	public static boolean isRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
