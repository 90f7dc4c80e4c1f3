package com.ue.projects.framework.ueversioncontrol.datatypes;

import java.io.Serializable;

/**
 * A version-control rule that applies to the running app: whether the app is blocked, the message
 * to show and the address to send the user to (usually the store page of a newer version).
 */
public class UEAccessRule implements Serializable {

    /**
     * Serializable so the rule can travel in fragment arguments. All fields are final.
     */
    private final boolean bloqued;
    private final String url;
    private final String message;

    /**
     * url and message may be null when the rule omits them.
     */
    public UEAccessRule(boolean bloqued, String url, String message) {
        this.bloqued = bloqued;
        this.url = url;
        this.message = message;
    }

    public boolean isBloqued() {
        return bloqued;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
