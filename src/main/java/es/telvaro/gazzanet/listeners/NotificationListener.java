package es.telvaro.gazzanet.listeners;

/**
 * Result of subscribing to or unsubscribing from a notification topic.
 */
public interface NotificationListener {
    void onSuccess();

    /**
     * errorMsg tells why the topic change failed.
     */
    void onFailure(String errorMsg);
}
