/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK (not served by Maven Central): a bid
 * request. Every request ends in DTBAdCallback.onFailure ("no fill"), posted to the main looper.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {

    public DTBAdRequest() {
    }

    /**
     * Ignores the sizes, which the real request bids on.
     */
    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError("No fill")));
    }
}
