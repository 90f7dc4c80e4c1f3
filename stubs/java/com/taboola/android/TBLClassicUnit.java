/*
 * Stand-in for the Taboola SDK (not served by Maven Central; its package is
 * com.taboola.android): the view of one recommendation widget. It stays empty: fetchContent
 * loads nothing.
 */
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;

public class TBLClassicUnit extends FrameLayout {

    public TBLClassicUnit(Context context) {
        super(context);
    }

    public void fetchContent() {
    }
}
