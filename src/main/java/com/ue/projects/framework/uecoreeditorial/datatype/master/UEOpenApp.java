package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * An entry of the master's "open_app" list: another app, how an article is opened in it, its
 * store URL and the ids sent to it.
 */
public class UEOpenApp {

    private String mId;
    private String mArticleOpen;
    private String mUrlStore;
    private String mIdPremium;
    private String mIdParent;
    private String mIdChild;

    /**
     * Six Strings in a fixed order. The ids come last as premium, parent, child, and a swap among
     * them compiles unnoticed.
     */
    public UEOpenApp(String id, String articleOpen, String urlStore, String idPremium,
                     String idParent, String idChild) {
        mId = id;
        mArticleOpen = articleOpen;
        mUrlStore = urlStore;
        mIdPremium = idPremium;
        mIdParent = idParent;
        mIdChild = idChild;
    }
}
