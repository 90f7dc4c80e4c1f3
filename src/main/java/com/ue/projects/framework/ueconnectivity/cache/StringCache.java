package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;

/**
 * A cache of downloaded texts keyed by their address.
 */
public interface StringCache {

    /**
     * @return the cached text, or null when there is none
     */
    String getString(Context context, String path);

    /**
     * @param timeModified the server's modification time of the text, may be null
     * @param recycle      whether the entry may be evicted when the cache is full, may be null
     */
    void putString(Context context, String path, String data, Long timeModified, Boolean recycle);

    /**
     * @return the modification time stored with the text, or 0 when there is none
     */
    long getLastTimeModified(Context context, String path);
}
