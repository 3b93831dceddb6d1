package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;

public class TrafficActivity extends Activity {
}
