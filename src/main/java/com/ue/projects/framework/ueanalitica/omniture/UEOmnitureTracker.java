package com.ue.projects.framework.ueanalitica.omniture;

import android.content.Context;
import android.provider.Settings;

import com.adobe.mobile.Config;
import com.ue.projects.framework.ueanalitica.interfaces.UETrackerListener;

/**
 * Base of the Adobe Analytics (Omniture) tracker. It hands the application context to the Adobe
 * Mobile library, which must have it before any Analytics call, and keeps the device's Android id
 * for the subclasses' tracking data. Subclasses send their states and actions with
 * com.adobe.mobile.Analytics.
 */
public class UEOmnitureTracker {

    protected String mAndroidId;

    public UEOmnitureTracker(Context c, String appName, UETrackerListener loginListener) {
        // The application context outlives any activity, so Config holds no activity; c itself is
        // passed only when it has no application context.
        Context appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        Config.setContext(appContext);
        mAndroidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
