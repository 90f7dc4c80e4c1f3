package com.ue.projects.framework.ueconnectivity.interfaces;

/**
 * Result of a request made through Connections: the body as text, or an error code (an HTTP
 * status or one of the Connections error constants).
 */
public interface ConnectionResult {
    void onConnectionSuccess(String data);

    void onConnectionError(int code);
}
