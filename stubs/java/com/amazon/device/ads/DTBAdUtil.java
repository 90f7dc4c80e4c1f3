/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK (not served by Maven Central): turns a bid
 * response into an Ad Manager request builder.
 */
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class DTBAdUtil {

    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {
    }

    /** The stand-in's responses carry no bid, so the builder is a plain one. */
    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        return new AdManagerAdRequest.Builder();
    }
}
