/*
 * Starts ServiceLocation through the application context on every broadcast this receiver gets,
 * logging each receipt at error level.
 */
package com.privolia.mobilelocationtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privolia.mobilelocationtracker.gps.ServiceLocation;

public class RestartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("RestartServiceReceiver", "onReceive");
        context.startService(new Intent(context.getApplicationContext(), ServiceLocation.class));
    }
}
