/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the video of a native ad's
 * media. The stand-in has no video.
 */
package com.google.android.gms.ads;

public class VideoController {

    public boolean hasVideoContent() {
        return false;
    }
}
