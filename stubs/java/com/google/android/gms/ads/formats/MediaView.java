/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): it never fills and calls no listener on its own. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
