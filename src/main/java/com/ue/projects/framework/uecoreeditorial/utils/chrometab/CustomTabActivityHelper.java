package com.ue.projects.framework.uecoreeditorial.utils.chrometab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens links in a Chrome Custom Tab.
 */
public final class CustomTabActivityHelper {

    /**
     * Holds only static helpers, so no instance is ever created.
     */
    private CustomTabActivityHelper() {
    }

    /**
     * Opens the uri in a Custom Tab. When no browser on the device can show it, the fallback (if
     * any) opens it instead.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        try {
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            // Only a missing activity is caught; with no fallback the link is simply not opened.
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        }
    }

    /**
     * Used when the Custom Tab cannot be opened.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);

        /**
         * The Custom Tabs service action the caller expects browsers to offer.
         */
        String getCustomAction();
    }
}
