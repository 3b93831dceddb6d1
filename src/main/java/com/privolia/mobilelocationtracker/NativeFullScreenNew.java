package com.privolia.mobilelocationtracker;

import android.app.Activity;

public class NativeFullScreenNew extends Activity {
}
