package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;

public class MapActivtiy extends Activity {
}
