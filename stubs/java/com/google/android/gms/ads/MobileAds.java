/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): it never fills and calls no listener on its own. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
