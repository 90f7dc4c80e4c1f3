/*
 * Stand-in for the Didomi consent SDK (not served by Maven Central): the set-up values. The
 * stand-in needs no remote configuration, so it keeps none of them.
 */
package io.didomi.sdk;

public class DidomiInitializeParameters {

    public DidomiInitializeParameters(String apiKey, String localConfigurationPath,
                                      String remoteConfigurationUrl, String providerId,
                                      boolean disableDidomiRemoteConfig) {
    }
}
