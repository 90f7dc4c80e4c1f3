package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A cache of downloaded images keyed by their address.
 */
public interface ImageCache {

    /**
     * @return the cached image, or null when there is none
     */
    Drawable getImage(Context context, String path);

    /**
     * @param timeModified the server's modification time of the image, may be null
     * @param serializable whether the image may be stored outside memory, may be null
     */
    void putImage(Context context, String path, Drawable image, Integer timeModified, Boolean serializable);

    /**
     * @return the modification time stored with the image, or 0 when there is none
     */
    long getLastTimeModified(Context context, String path);
}
