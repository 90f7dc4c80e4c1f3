/*
 * Static pass-throughs to the Amazon ads SDK's AdRegistration, letting callers configure logging,
 * testing and geolocation and read its mode and version without calling the SDK directly.
 */
package com.ue.projects.framework.dfplibrary.dfp;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;

public class UEDFPRegistration {

    /**
     * The id and context go straight to AdRegistration.getInstance, which the declaration shows
     * may throw IllegalStateException.
     */
    public static AdRegistration getAmazonInstance(String amazonId, Context context)throws IllegalStateException {
        return AdRegistration.getInstance(amazonId,context);
    }

    public static void enableAmazonLogging(boolean b){
        AdRegistration.enableLogging(b);
    }

    public static void enableAmazonTesting(boolean b){
        AdRegistration.enableTesting(b);
    }

    public static void enableAmazonGeoLocation(boolean b){
        AdRegistration.useGeoLocation(b);
    }

    public static boolean isAmazonLocationEnabled(){
        return AdRegistration.isLocationEnabled();
    }

    public static boolean isAmazonLTestMode(){
        return AdRegistration.isTestMode();
    }

    public static String getAmazonVersion(){
        return AdRegistration.getVersion();
    }
}
