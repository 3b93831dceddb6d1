/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): it never fills and calls no listener on its own. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
