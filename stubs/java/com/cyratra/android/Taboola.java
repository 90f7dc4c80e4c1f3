/*
 * Stand-in for the Taboola SDK (not served by Maven Central; the code uses it under the package
 * com.cyratra.android): set-up and the entry point to a page's widgets.
 */
package com.cyratra.android;

public class Taboola {

    private Taboola() {
    }

    public static void init(TBLPublisherInfo publisherInfo) {
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage();
    }
}
