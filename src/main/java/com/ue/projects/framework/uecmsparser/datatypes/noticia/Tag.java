package com.ue.projects.framework.uecmsparser.datatypes.noticia;

/**
 * A tag attached to an article, passed along when a link in the article is clicked. No feed of
 * this app fills it, so callers get null.
 */
public class Tag {

    /**
     * Holds no state, so instances differ only by identity.
     */
    public Tag() {
    }
}
