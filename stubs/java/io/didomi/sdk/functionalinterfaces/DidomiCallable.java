/*
 * Stand-in for the Didomi consent SDK (not served by Maven Central): a callback run once the SDK
 * is ready.
 */
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {

    void call() throws Exception;
}
