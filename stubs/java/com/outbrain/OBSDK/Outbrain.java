/*
 * Stand-in for the Outbrain SDK (not served by Maven Central): resolves a recommendation's click
 * URL. The stand-in produces no recommendations, so it has no URL to give.
 */
package com.outbrain.OBSDK;

import com.outbrain.OBSDK.Entities.OBRecommendation;

public class Outbrain {

    private Outbrain() {
    }

    public static String getUrl(OBRecommendation recommendation) {
        return null;
    }
}
