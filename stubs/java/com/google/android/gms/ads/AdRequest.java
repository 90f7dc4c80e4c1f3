/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): base type of an ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest() {
    }
}
