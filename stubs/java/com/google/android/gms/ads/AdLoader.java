/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): loads native ads. Every
 * request ends in AdListener.onAdFailedToLoad with the "no fill" code, posted to the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    /** The SDK's "no fill" error code. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL));
            }
        });
    }

    public static class Builder {

        private AdListener adListener;

        /**
         * Context and ad unit are ignored; the real builder keeps both.
         */
        public Builder(Context context, String adUnitId) {
        }

        /** No native ad is ever loaded, so the listener is never called. */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
