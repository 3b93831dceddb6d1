/* Stand-in for Google Play services on the device (not rebuilt): it reports Play services present, SUCCESS, unless a test sets another code. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
}
