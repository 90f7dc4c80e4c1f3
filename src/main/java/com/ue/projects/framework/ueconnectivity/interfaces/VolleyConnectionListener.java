package com.ue.projects.framework.ueconnectivity.interfaces;

import com.android.volley.VolleyError;

/**
 * Result of a request made through VolleyConnection, delivered on the main thread.
 */
public interface VolleyConnectionListener {
    void onSuccess(String response);

    /**
     * Volley's error, whose networkResponse is null when no response arrived.
     */
    void onError(VolleyError error);
}
