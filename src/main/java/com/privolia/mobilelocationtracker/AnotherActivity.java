package com.privolia.mobilelocationtracker;

import android.app.Activity;

public class AnotherActivity extends Activity {
}
