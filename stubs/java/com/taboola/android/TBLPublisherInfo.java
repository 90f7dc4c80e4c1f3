/*
 * Stand-in for the Taboola SDK (not served by Maven Central; its package is
 * com.taboola.android): the publisher the SDK is set up for. The stand-in fetches nothing, so it
 * keeps no value.
 */
package com.taboola.android;

public class TBLPublisherInfo {

    public TBLPublisherInfo(String publisherName) {
    }
}
