package com.ue.projects.framework.dfplibrary.dfp.views;

/**
 * Outcome of a banner load.
 */
public interface OnBannerViewListener {
    void onBannerViewAdLoaded();

    /**
     * UETeadsManager passes ERROR_NO_AD, which is 3, when no ad was returned.
     */
    void onBannerViewAdFailedToLoad(int errorCode);
}
