package com.privolia.mobilelocationtracker;

import android.app.Activity;

public class FullScreenAd extends Activity {
}
