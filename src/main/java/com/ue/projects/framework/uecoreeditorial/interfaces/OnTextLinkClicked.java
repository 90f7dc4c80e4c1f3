package com.ue.projects.framework.uecoreeditorial.interfaces;

/**
 * Receives the address of a link tapped in a text.
 */
public interface OnTextLinkClicked {
    /**
     * url is the link's address as written in the text.
     */
    void onClicked(String url);
}
