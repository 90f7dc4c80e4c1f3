package es.telvaro.gazzanet.interfaces;

/**
 * Result of loading an image into a view.
 */
public interface ImageListener {
    /**
     * The image is in the view.
     */
    void onSuccess();

    /**
     * The image could not be loaded.
     */
    void onError();
}
