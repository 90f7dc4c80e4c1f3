package com.ue.projects.framework.uecoreeditorial.interfaces;

/**
 * Ad settings supplied by the application.
 */
public interface UEAdsInterface {

    /**
     * Seconds an ad slot must have been loaded before it is reloaded when it comes back into view.
     */
    int getAdsRefreshTime();
}
