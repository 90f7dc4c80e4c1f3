package com.ue.projects.framework.ueviews.text;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the app's assets, loaded once and kept.
 */
public class Typefaces {

    /**
     * Keyed by the name asked for, not by the asset path that matched. Failed loads are never
     * stored, so they are tried again on each call.
     */
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * Loads "fonts/&lt;fontName&gt;" from the assets, or fontName itself as an asset path when that
     * is not found.
     *
     * @return the font, or null when neither asset exists
     */
    public static Typeface getTypeFace(Context context, String fontName) {
        // The lock covers the check, the loads and the put, so two threads never load the same
        // font twice.
        synchronized (CACHE) {
            if (CACHE.containsKey(fontName)) {
                return CACHE.get(fontName);
            }
            Typeface typeface = load(context, "fonts/" + fontName);
            if (typeface == null) {
                typeface = load(context, fontName);
            }
            if (typeface != null) {
                CACHE.put(fontName, typeface);
            }
            return typeface;
        }
    }

    /**
     * Returns null instead of throwing when the asset is missing or cannot be read as a font.
     */
    private static Typeface load(Context context, String assetPath) {
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
