/*
 * Stand-in for the Taboola SDK (not served by Maven Central; its package is
 * com.taboola.android): set-up and the entry point to a page's widgets.
 */
package com.taboola.android;

public class Taboola {

    private Taboola() {
    }

    public static void init(TBLPublisherInfo publisherInfo) {
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage();
    }
}
