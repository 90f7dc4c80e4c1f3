/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): an error with its code.
 */
package com.google.android.gms.ads;

public class AdError {

    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
