/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): it never fills and calls no listener on its own. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
