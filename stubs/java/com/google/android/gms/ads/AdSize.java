/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the size of a banner slot.
 */
package com.google.android.gms.ads;

public class AdSize {

    /** Lets the slot take the size of the creative. */
    public static final AdSize FLUID = new AdSize(-3, -4);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
