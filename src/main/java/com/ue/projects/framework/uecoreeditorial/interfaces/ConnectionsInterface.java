package com.ue.projects.framework.uecoreeditorial.interfaces;

/**
 * Result of a text request made through a {@link ConnectionDataInterface}.
 */
public interface ConnectionsInterface {
    void onSuccess(String response);

    /**
     * Receives a description of the failure instead of a response body.
     */
    void onError(String message);
}
