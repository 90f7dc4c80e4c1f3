package com.ue.projects.framework.uemenu.utils;

import android.content.Context;
import android.view.View;

public class Utils {

    /**
     * Swaps the two menu lists: viewToShow becomes visible and viewToHide gone. The context is
     * part of the callers' signature; nothing here needs it.
     */
    public static void changeVisibility(Context context, View viewToShow, View viewToHide) {
        // Both views must be non-null. Passing the same view twice leaves it gone.
        viewToShow.setVisibility(View.VISIBLE);
        viewToHide.setVisibility(View.GONE);
    }
}
