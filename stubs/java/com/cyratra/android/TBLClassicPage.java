/*
 * Stand-in for the Taboola SDK (not served by Maven Central; the code uses it under the package
 * com.cyratra.android): a page that builds the widgets shown on it.
 */
package com.cyratra.android;

import android.content.Context;

import com.cyratra.android.listeners.TBLClassicListener;

public class TBLClassicPage {

    TBLClassicPage() {
    }

    public TBLClassicUnit build(Context context, String placement, String mode, int placementType,
                                TBLClassicListener listener) {
        return new TBLClassicUnit(context);
    }
}
