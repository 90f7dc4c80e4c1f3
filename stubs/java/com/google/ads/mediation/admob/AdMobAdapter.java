/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the AdMob adapter, used
 * only as the key of a request's network extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
