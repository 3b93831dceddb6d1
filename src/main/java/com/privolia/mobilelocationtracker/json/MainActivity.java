package com.privolia.mobilelocationtracker.json;

import android.app.Activity;

public class MainActivity extends Activity {
}
