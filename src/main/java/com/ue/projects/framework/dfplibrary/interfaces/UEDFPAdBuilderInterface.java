package com.ue.projects.framework.dfplibrary.interfaces;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/**
 * Lets the application add its own targeting to every ad request before it is built. The flag
 * tells whether the builder already carries an Amazon bid.
 */
public interface UEDFPAdBuilderInterface {

    /**
     * An implementation may add to the given builder and return it.
     */
    AdManagerAdRequest.Builder appManagementBuilder(AdManagerAdRequest.Builder builder, boolean isAmazonEnabled);

    AdManagerAdRequest.Builder appManagementInterstitialBuilder(AdManagerAdRequest.Builder builder, boolean isAmazonEnabled);
}
