package com.privolia.mobilelocationtracker.compass;

import android.app.Activity;

public class CompassMainActivity extends Activity {
}
