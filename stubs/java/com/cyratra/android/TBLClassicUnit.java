/*
 * Stand-in for the Taboola SDK (not served by Maven Central; the code uses it under the package
 * com.cyratra.android): the view of one recommendation widget. It stays empty: fetchContent
 * loads nothing.
 */
package com.cyratra.android;

import android.content.Context;
import android.widget.FrameLayout;

public class TBLClassicUnit extends FrameLayout {

    public TBLClassicUnit(Context context) {
        super(context);
    }

    public void fetchContent() {
    }
}
