package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;

import com.ue.projects.framework.ueanalitica.nielsen.UENielsenTracker;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;

/**
 * Holds the application's trackers, one of each kind; adding a tracker of a kind replaces the
 * previous one.
 */
public class UETrackingManager {

    /**
     * Created lazily in getInstance while it holds the class lock.
     */
    private static UETrackingManager INSTANCE;

    /**
     * These are plain fields. A tracker added on one thread is not guaranteed to be visible on
     * another without outside synchronization.
     */
    private UEOmnitureTracker mOmnitureTracker;
    private UENielsenTracker mNielsenTracker;

    public static synchronized UETrackingManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UETrackingManager();
        }
        return INSTANCE;
    }

    private UETrackingManager() {
    }

    public void addTracker(UEOmnitureTracker tracker) {
        // Passing null removes the Omniture tracker.
        mOmnitureTracker = tracker;
    }

    public void addTracker(UENielsenTracker tracker) {
        mNielsenTracker = tracker;
    }

    /**
     * Called once the trackers are added. The trackers set themselves up when they are created, so
     * there is nothing left to start here; the three settings are accepted for the caller's sake
     * and are not used by these trackers.
     */
    public void init(Context context, String setting1, String setting2, String setting3) {
    }

    /**
     * @return the Omniture tracker, or null when none was added
     */
    public UEOmnitureTracker getOmnitureTracker() {
        return mOmnitureTracker;
    }

    /**
     * @return the Nielsen tracker, or null when none was added
     */
    public UENielsenTracker getNielsenTracker() {
        return mNielsenTracker;
    }

    /**
     * Measures a viewed asset (type, section, id), e.g. ("static", "home", "home") for the app
     * start. Only the Nielsen tracker measures assets.
     */
    public void trackAsset(String type, String section, String assetId) {
        // Without a Nielsen tracker this does nothing.
        if (mNielsenTracker != null) {
            mNielsenTracker.trackAsset(type, section, assetId);
        }
    }
}
