/* Stand-in for Firebase (its push and analytics servers are not rebuilt): it keeps the work on this device and logs it. */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "initialized for " + context.getPackageName());
        return new FirebaseApp();
    }
}
