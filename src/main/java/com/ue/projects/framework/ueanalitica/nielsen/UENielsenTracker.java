package com.ue.projects.framework.ueanalitica.nielsen;

import java.util.HashMap;
import java.util.Map;

/**
 * Nielsen audience measurement. Nielsen's SDK is not available to this build, so the tracker only
 * keeps the state the application gives it (identity, lifecycle, the last measured asset) and
 * measures nothing.
 */
public class UENielsenTracker {

    /**
     * Page where the user opts out of the measurement. Without the SDK there is no opt-out page to
     * ask for, so a placeholder address on the example domain stands in for it.
     */
    private static final String OPT_OUT_URL = "http://nielsen.example/optout?appid=%s&lang=%s";

    /**
     * Fixed at construction. In this class they only feed the opt-out address.
     */
    private final String mAppId;
    private final String mLanguage;
    private String mAppName;
    private String mAppVersion;
    private boolean mManualLifecycleManagement;
    private boolean mDebugModeEnabled;
    private boolean mInForeground;
    private final Map<String, String> mAssetMetadata = new HashMap<>();

    public UENielsenTracker(String appId, String language) {
        this.mAppId = appId;
        this.mLanguage = language;
    }

    /**
     * The setters return this, so they can be chained after the constructor.
     */
    public UENielsenTracker setAppName(String appName) {
        this.mAppName = appName;
        return this;
    }

    public UENielsenTracker setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
        return this;
    }

    /**
     * With manual management the application reports foreground and background itself through
     * {@link #appInForeground()} and {@link #appInBackground()}.
     */
    public UENielsenTracker setManualLifecycleManagement(boolean manualLifecycleManagement) {
        this.mManualLifecycleManagement = manualLifecycleManagement;
        return this;
    }

    public UENielsenTracker setDebugModeEnabled(boolean debugModeEnabled) {
        this.mDebugModeEnabled = debugModeEnabled;
        return this;
    }

    public void appInForeground() {
        mInForeground = true;
    }

    public void appInBackground() {
        mInForeground = false;
    }

    /**
     * Records the asset being viewed: its type (e.g. "static"), section and id.
     */
    public void trackAsset(String type, String section, String assetId) {
        // The map is cleared first, so keys of an earlier asset do not carry over. Null values are
        // stored as null.
        mAssetMetadata.clear();
        mAssetMetadata.put("type", type);
        mAssetMetadata.put("section", section);
        mAssetMetadata.put("assetid", assetId);
    }

    public String getOptOutURL() {
        // The app id fills the first slot and the language the second. A null argument is written
        // as the text "null", and neither value is URL-encoded.
        return String.format(OPT_OUT_URL, mAppId, mLanguage);
    }
}
