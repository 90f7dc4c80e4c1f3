package com.ue.projects.framework.uecmsparser.datatypes.noticia;

/**
 * A "see also" entry attached to an article. No feed of this app fills it; the detail screen
 * only checks whether an article has any.
 */
public class AdemasItem {

    /**
     * Holds no state, and equals is not overridden, so instances compare by identity.
     */
    public AdemasItem() {
    }
}
