package com.ue.projects.framework.uecoreeditorial.interfaces;

/**
 * Told when an embedded video enters or leaves full screen.
 */
public interface UEVideoFullscreenListener {
    /**
     * true when the video enters full screen, false when it leaves it.
     */
    void setVideoFullscreen(boolean fullscreen);
}
