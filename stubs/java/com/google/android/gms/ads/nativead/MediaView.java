/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the view that plays a
 * native ad's media. It stays empty.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
