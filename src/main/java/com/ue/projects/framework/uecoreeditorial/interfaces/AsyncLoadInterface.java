package com.ue.projects.framework.uecoreeditorial.interfaces;

/**
 * Outcome of an image load.
 */
public interface AsyncLoadInterface {
    void onSuccess();

    /**
     * Reports only that the load failed; no reason or exception is passed on.
     */
    void onError();
}
