/* Stand-in for Google Play services on the device (not rebuilt): it reports Play services present, SUCCESS, unless a test sets another code. */
package com.google.android.gms.common;

import android.content.Context;

/** The availability check under the short name the app calls it by. */
public class i {
    public static int a(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }
}
