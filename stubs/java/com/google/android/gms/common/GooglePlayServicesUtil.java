/* Stand-in for Google Play services on the device (not rebuilt): it reports Play services present, SUCCESS, unless a test sets another code. */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    /** The code every check answers; only a test sets another. */
    public static int status = ConnectionResult.SUCCESS;

    public static int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
