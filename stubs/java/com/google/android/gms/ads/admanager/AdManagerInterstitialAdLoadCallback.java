/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): callbacks of an Ad Manager
 * interstitial request. Both methods do nothing until overridden.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {

    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
