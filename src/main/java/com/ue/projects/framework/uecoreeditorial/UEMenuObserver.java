package com.ue.projects.framework.uecoreeditorial;

/**
 * Told when the host's side menu opens or closes.
 */
public interface UEMenuObserver {
    void onMenuOpened();

    void onMenuClosed();

    boolean isMenuOpened();
}
