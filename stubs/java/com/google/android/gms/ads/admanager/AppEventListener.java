/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): receives app events sent by
 * an ad's creative. The stand-in loads no creative, so it is never called.
 */
package com.google.android.gms.ads.admanager;

public interface AppEventListener {

    void onAppEvent(String name, String info);
}
