package com.taboola.android.utils.advertising_id;

import android.content.Context;

/**
 * Holds the advertising id for the process lifetime. Null means no lookup has finished yet; an
 * empty string means a lookup finished without an id.
 */
public class TBLAdvertisingIdManager {
    public static String sAdvertisingId;

    /**
     * Check if there is an Advertising ID stored in memory.
     * @return Advertising ID stored in memory if there is, null otherwise.
     */
    public static String getAdvertisingIdFromMemory() {
        return sAdvertisingId;
    }

    /**
     * Get the current Advertising ID.
     * 1. Return by the listener the sAdvertisingId from saved memory if available
     * 2. Return by the listener the cached Advertising ID if available
     * 3. Get a new Advertising ID, give it to the listener and save it in memory
     *         if a new Advertising ID is not available, save empty string and pass it via the listener
     * @param callback a callback of type {@link AdvertisingIdRetrievedCallback} to get the id back from it.
     * @param context a Context to be used to get the id from Shared Preferences cache or generate a new one.
     */
    public static void getAdvertisingId(final AdvertisingIdRetrievedCallback callback, Context context) {
        // A null id means this is the first request, so the cache is tried first. Concurrent first
        // calls can each start their own async lookup.
        if (sAdvertisingId == null) {// sAdvertisingId was never been set
            String id = TBLAdvertisingIdClient.getCachedAdvertisingId(context);//try to get id from cache

            if (id != null) {// cached id is available - save and return to listener the cached id
                sAdvertisingId = id;
                callback.onAdIdRetrieved(sAdvertisingId);
            } else {// cached id is not available - generate a new Advertising ID
                // The callback fires later, from wherever the client calls back, not before this
                // method returns.
                TBLAdvertisingIdClient.updateAdvertisingIdAsync(context, new TBLAdvertisingIdClient.AdvertisingIdCallback() {
                    @Override
                    public void onIdRetrieved(String advertisingId) {// new Advertising ID is available
                        sAdvertisingId = advertisingId;
                        callback.onAdIdRetrieved(sAdvertisingId);
                    }

                    @Override
                    public void onIdUnavailable() {// new Advertising ID is not available
                        // The empty string marks the id as unavailable, so later calls answer at
                        // once instead of asking again.
                        sAdvertisingId = "";
                        callback.onAdIdRetrieved(sAdvertisingId);
                    }
                });
            }
        } else {// sAdvertisingId has been set in the past and stored in memory
            // Both branches pass the same value. The empty id reaches the callback unchanged, so
            // callers must treat "" as no id.
            if (sAdvertisingId.isEmpty()) {// stored sAdvertisingId was marked as not available
                callback.onAdIdRetrieved(sAdvertisingId);// return empty sAdvertisingId
            } else {// stored sAdvertisingId is available
                callback.onAdIdRetrieved(sAdvertisingId);// return sAdvertisingId
            }
        }
    }

    // call when the Advertising ID is retrieved.
    public interface AdvertisingIdRetrievedCallback {
        void onAdIdRetrieved(String advertisingId);
    }
}
