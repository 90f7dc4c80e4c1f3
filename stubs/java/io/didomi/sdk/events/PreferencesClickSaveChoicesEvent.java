/*
 * Stand-in for the Didomi consent SDK (not served by Maven Central): event fired when
 * the user saved the choices made in the preferences.
 */
package io.didomi.sdk.events;

public class PreferencesClickSaveChoicesEvent {
}
