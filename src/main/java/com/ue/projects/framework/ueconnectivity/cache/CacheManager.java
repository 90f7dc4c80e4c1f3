package com.ue.projects.framework.ueconnectivity.cache;

import com.ue.projects.framework.ueconnectivity.cache.indisk.PersistentStringsCache;
import com.ue.projects.framework.ueconnectivity.cache.inmemory.VolatileImagesCache;
import com.ue.projects.framework.ueconnectivity.cache.inmemory.VolatileStringsCache;

/**
 * Single shared instance created at class load, holding one cache of each kind for the whole
 * process.
 */
public class CacheManager {

    /**
     * Static instance
     */
    private static CacheManager INSTANCE = new CacheManager();

    /**
     * Returns the static instance
     *
     * @return {@link CacheManager} instance
     */
    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Enumerate the persistence type
     */
    public static enum CacheType {
        NONE, PERSISTENT, VOLATILE;
    }

    /**
     * Internal caches
     */
    private VolatileImagesCache volatileImagesCache = new VolatileImagesCache();
    private VolatileStringsCache volatileStringCache = new VolatileStringsCache();
    private PersistentStringsCache persistentStringCache = new PersistentStringsCache();

    /**
     * Strings
     */

    /**
     * Get the String Cache instance according to the persistence
     *
     * @param persistence A CacheType value
     * @return {@link StringCache} instance
     */
    public StringCache getStringCacheInstance(CacheType persistence) {
        // NONE returns null, so callers must handle no cache; a null persistence throws from the
        // switch.
        switch (persistence) {
            case PERSISTENT:
                return persistentStringCache;
            case VOLATILE:
                return volatileStringCache;
            case NONE:
                return null;
            default:
                return volatileStringCache;
        }
    }

    /**
     * Images
     */

    /**
     * Get an image cache by its persistence policy
     *
     * @param persistence value
     * @return ImageCache
     */
    public ImageCache getImageCacheInstance(CacheType persistence) {
        // There is no persistent image cache, so PERSISTENT falls to the default and gets the
        // volatile one.
        switch (persistence) {
            case VOLATILE:
                return volatileImagesCache;
            case NONE:
                return null;
            default:
                return volatileImagesCache;
        }
    }
}
