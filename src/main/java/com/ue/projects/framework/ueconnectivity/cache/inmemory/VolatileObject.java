package com.ue.projects.framework.ueconnectivity.cache.inmemory;

/**
 * A cached value with the modification time it was stored with. A null time is kept as 0.
 */
public class VolatileObject<T> {

    private final T data;
    private final long lastModificationTime;

    /**
     * A primitive long argument selects this constructor, and a Long object selects the one below.
     */
    public VolatileObject(T data, long lastModificationTime) {
        this.data = data;
        this.lastModificationTime = lastModificationTime;
    }

    public VolatileObject(T data, Long lastModificationTime) {
        // 0 matches what the caches return as "no modification time".
        this(data, lastModificationTime != null ? lastModificationTime.longValue() : 0L);
    }

    public T getData() {
        return data;
    }

    public long getLastModificationTime() {
        return lastModificationTime;
    }
}
