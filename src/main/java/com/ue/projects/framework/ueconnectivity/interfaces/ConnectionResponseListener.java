package com.ue.projects.framework.ueconnectivity.interfaces;

import com.ue.projects.framework.ueconnectivity.datatype.ConnectionResponse;

/**
 * Result of a request made only for its status code and headers.
 */
public interface ConnectionResponseListener {
    void onConnectionSuccess(ConnectionResponse response);

    /**
     * Only a code is given on failure, with no headers.
     */
    void onConnectionError(int code);
}
