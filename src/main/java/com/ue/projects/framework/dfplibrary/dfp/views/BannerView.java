package com.ue.projects.framework.dfplibrary.dfp.views;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

/**
 * A view that shows the ad of one ad item. Implementations are Views.
 */
public interface BannerView {

    /**
     * @param loadAmazon whether an Amazon bid is requested before the ad
     */
    void loadAd(UEAdItem item, boolean loadAmazon) throws IllegalStateException;

    void destroy();

    void pause();

    void resume();

    boolean isLoaded();

    /**
     * A load reports its outcome through this listener.
     */
    void setOnBannerViewListener(OnBannerViewListener listener);
}
