/*
 * Stand-in for the Taboola SDK (not served by Maven Central; its package is
 * com.taboola.android): callbacks of a widget. Returning true from onItemClick lets the widget open
 * the clicked item itself; the stand-in's empty widget has no items to click.
 */
package com.taboola.android.listeners;

public class TBLClassicListener {

    public boolean onItemClick(String placementName, String itemId, String clickUrl,
                               boolean isOrganic, String customData) {
        return true;
    }
}
