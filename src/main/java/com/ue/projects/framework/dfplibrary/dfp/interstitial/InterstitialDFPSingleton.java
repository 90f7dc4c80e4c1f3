/*
 * Holds process-wide interstitial state in one lazily created shared instance: two flags that
 * callers set and read, and a 30-second lock window timed from the last setLocked(true) call.
 * isLocked both checks the window and clears an expired timestamp, so once 30 seconds pass it
 * reports unlocked until the lock is set again.
 */
package com.ue.projects.framework.dfplibrary.dfp.interstitial;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class InterstitialDFPSingleton {

    private boolean mInterstitialLoaded;
    private boolean mInterstitialShowed;
    private long lastLoading = 0;

    private static InterstitialDFPSingleton INSTANCE;

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static InterstitialDFPSingleton getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InterstitialDFPSingleton();
        }

        return INSTANCE;
    }

    public boolean isInterstitialLoaded() {
        return mInterstitialLoaded;
    }

    public void setInterstitialLoaded(boolean interstitialLoaded) {
        this.mInterstitialLoaded = interstitialLoaded;
    }

    public boolean isInterstitialShowed() {
        return mInterstitialShowed;
    }

    public void setInterstitialShowed(boolean interstitialShowed) {
        this.mInterstitialShowed = interstitialShowed;
    }

    /**
     * At false we ignore the expiry time
     */
    public void setLocked(boolean locked) {
        // Locking stamps the current time, which starts the window; unlocking zeroes it, and
        // isLocked treats zero as unlocked.
        if (locked) {
            Calendar rightNow = Calendar.getInstance();
            lastLoading = rightNow.getTimeInMillis();
        } else {
            lastLoading = 0;
        }
    }

    public boolean isLocked() {
        Calendar rightNow = Calendar.getInstance();

        if (lastLoading != 0) {
            // Elapsed milliseconds since the lock was set. toSeconds truncates, so 29,999 ms gives
            // 29 and stays locked, while 30,000 ms gives 30 and unlocks.
            long now = rightNow.getTimeInMillis() - lastLoading;
            long secondsDiff = TimeUnit.MILLISECONDS.toSeconds(now);
            /**
             * If expiration time not exceeded, it is blocked
             */
            if (secondsDiff < 30) {
                return true;
            }
        }

        // Reached when the lock was never set, was cleared, or has expired; zeroing here makes
        // expiry act like setLocked(false).
        lastLoading = 0;

        return false;
    }
}
