/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): callbacks of a shown
 * full-screen ad. Every method does nothing until overridden; the stand-in never shows an ad.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
