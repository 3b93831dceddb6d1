/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): it never fills and calls no listener on its own. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    default void onLoggingImpression(Ad ad) {
    }
}
