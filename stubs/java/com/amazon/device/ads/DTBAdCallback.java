/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK (not served by Maven Central): the outcome
 * of a bid request.
 */
package com.amazon.device.ads;

public interface DTBAdCallback {

    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
