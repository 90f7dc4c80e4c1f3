/*
 * Stand-in for the Didomi consent SDK (not served by Maven Central): event fired when
 * the user agreed in the consent notice.
 */
package io.didomi.sdk.events;

public class NoticeClickAgreeEvent {
}
