/*
 * Stand-in for the Didomi consent SDK (not served by Maven Central): receives the consent events.
 * Every method does nothing until overridden.
 */
package io.didomi.sdk.events;

public class EventListener {

    public void noticeClickAgree(NoticeClickAgreeEvent event) {
    }

    public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
    }

    public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
    }

    public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
    }
}
