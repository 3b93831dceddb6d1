/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): it never fills and calls no listener on its own. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
