/*
 * Stand-in for the Taboola SDK (not served by Maven Central; the code uses it under the package
 * com.cyratra.android): the publisher the SDK is set up for. The stand-in fetches nothing, so it
 * keeps no value.
 */
package com.cyratra.android;

public class TBLPublisherInfo {

    public TBLPublisherInfo(String publisherName) {
    }
}
