package com.ue.projects.framework.dfplibrary.teads

import android.view.View
import android.view.ViewGroup
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener
import tv.teads.sdk.renderer.InReadAdView

/**
 * Places Teads in-read ads into their containers. The container keeps its ad view in its tag, where
 * the screens look for it to pause and resume it. The Teads SDK in this build is a stand-in that
 * serves no ads, so every load ends with [ERROR_NO_AD].
 */
class UETeadsManager private constructor() {

    /**
     * @param teadsId Teads placement id
     * @param url page the ad is shown in
     * @param validationMode Teads' integration check mode
     */
    fun load(container: View, listener: OnBannerViewListener?, teadsId: Int, url: String?, validationMode: Boolean) {
        val adView = InReadAdView(container.context)
        if (container is ViewGroup) {
            // Earlier views are removed first, so the container holds only the new ad view.
            container.removeAllViews()
            container.addView(adView)
        }
        // The tag is set even when the container is not a ViewGroup, where the view is never
        // attached. It replaces any earlier tag.
        container.tag = adView
        // The failure is reported on the calling thread before load returns.
        listener?.onBannerViewAdFailedToLoad(ERROR_NO_AD)
    }

    companion object {
        /** Error code reported when no ad was returned. */
        const val ERROR_NO_AD = 3

        /**
         * Created eagerly. The private constructor keeps this the only instance.
         */
        private val instance = UETeadsManager()

        fun getInstance(): UETeadsManager = instance
    }
}
