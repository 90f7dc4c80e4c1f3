/*
 * Stand-in for the Taboola SDK (not served by Maven Central; its package is
 * com.taboola.android): a page that builds the widgets shown on it.
 */
package com.taboola.android;

import android.content.Context;

import com.taboola.android.listeners.TBLClassicListener;

public class TBLClassicPage {

    TBLClassicPage() {
    }

    public TBLClassicUnit build(Context context, String placement, String mode, int placementType,
                                TBLClassicListener listener) {
        return new TBLClassicUnit(context);
    }
}
