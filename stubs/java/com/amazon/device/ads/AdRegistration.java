/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK (not served by Maven Central): the SDK's
 * registration and settings. It only keeps the settings it is given.
 */
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {

    private static AdRegistration instance;
    private static boolean testMode;
    private static boolean locationEnabled;

    private AdRegistration() {
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    /**
     * Does nothing here; the real SDK turns on its log output.
     */
    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
        testMode = enable;
    }

    public static void useGeoLocation(boolean enable) {
        locationEnabled = enable;
    }

    public static boolean isLocationEnabled() {
        return locationEnabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
