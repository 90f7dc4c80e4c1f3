package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import com.google.android.gms.ads.AdSize;

/**
 * Position markers of ad items and the sizes used when an item's JSON gives none, by unit type.
 */
public class UEAdUnitTypes {

    /**
     * Position of an item whose JSON has no "position"; such items are placed by the screen
     * (fixed slots, end of the article) and are exempt from duplicate-position filtering.
     */
    public static final int CUSTOM_DEFAULT = -1;

    /**
     * Lowest position an item may give explicitly; an item with a lower "position" is dropped.
     */
    public static final int MINIM_POSITION_ALLOWED = 0;

    /** "roba" (robapáginas) units: the 300x250 medium rectangle. */
    public static final AdSize[] DEFAULT_ROBA_SIZES = {new AdSize(300, 250)};

    /** Banner units: the 320x50 banner. */
    public static final AdSize[] DEFAULT_BANNER_SIZES = {new AdSize(320, 50)};

    /** Self-promotion roba units: same slot as roba, 300x250. */
    public static final AdSize[] DEFAULT_ROBA_AUTOPROMO_SIZES = {new AdSize(300, 250)};

    /** Static (non-DFP) image units: banner slot, 320x50. */
    public static final AdSize[] DEFAULT_STATIC_NODFP_SIZES = {new AdSize(320, 50)};
}
