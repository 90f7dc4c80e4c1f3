/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK (not served by Maven Central): a bid
 * response. The stand-in never produces one.
 */
package com.amazon.device.ads;

public class DTBAdResponse {

    private DTBAdResponse() {
    }
}
