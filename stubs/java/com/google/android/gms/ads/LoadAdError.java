/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the error an ad request
 * ends with. The stand-in only ever reports code 3, "no fill".
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code) {
        super(code);
    }
}
