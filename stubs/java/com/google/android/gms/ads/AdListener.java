/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): callbacks of a banner or
 * native ad request. Every method does nothing until overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }
}
