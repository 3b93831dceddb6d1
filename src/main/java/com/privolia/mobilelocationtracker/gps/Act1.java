package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;

public class Act1 extends Activity {
}
