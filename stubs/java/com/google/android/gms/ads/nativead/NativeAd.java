/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): a loaded native ad. The
 * stand-in never loads one; only the members the app reads are declared.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

import java.util.List;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getAdvertiser();

    public abstract List<Image> getImages();

    public abstract MediaContent getMediaContent();

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
