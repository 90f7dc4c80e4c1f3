/*
 * Stand-in for the Didomi consent SDK (not served by Maven Central): event fired when
 * the user disagreed to all purposes (in the preferences, or from the notice).
 */
package io.didomi.sdk.events;

public class PreferencesClickDisagreeToAllEvent {
}
