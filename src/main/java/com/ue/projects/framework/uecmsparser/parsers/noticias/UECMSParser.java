package com.ue.projects.framework.uecmsparser.parsers.noticias;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

/**
 * Parses the CMS feeds: one entry (detail) or a list of entries. getInstance picks the parser for
 * the feed's format. Only JSON feeds have a parser; see JSONCMSParser for the format.
 *
 * The rules are the JSON rules file that turns an article's HTML body into elements (see
 * NoticiaItem.setTextoElements); with atomos set, the Atomos rules are used instead.
 */
public abstract class UECMSParser {

    /**
     * XML has a value here, but getInstance rejects it.
     */
    public enum TypeService {
        JSON,
        XML
    }

    /**
     * Fixed when the parser is built, so other Atomos settings need a new instance from
     * getInstance.
     */
    protected final boolean atomos;
    protected final boolean atomosAds;

    protected UECMSParser(boolean atomos, boolean atomosAds) {
        this.atomos = atomos;
        this.atomosAds = atomosAds;
    }

    /**
     * @param type      the feed's format
     * @param atomos    whether article bodies come from the Atomos editor (its rules are used)
     * @param atomosAds whether Atomos ad markers are kept
     * @throws UnsupportedOperationException for XML, which has no parser
     */
    public static UECMSParser getInstance(TypeService type, boolean atomos, boolean atomosAds) {
        // Any other type falls through to the exception, including null, which gives the message
        // "No CMS parser for null feeds".
        if (type == TypeService.JSON) {
            return new JSONCMSParser(atomos, atomosAds);
        }
        // Callers that may pass XML must catch this, because it is unchecked.
        throw new UnsupportedOperationException("No CMS parser for " + type + " feeds");
    }

    /**
     * @param data               the entry's feed
     * @param redireccionAllowed whether an entry that redirects elsewhere may be returned
     * @param isLite             whether only the summary fields are read (no body)
     * @param noticiasOnWebView  whether the entry is to be shown as a web page (no body)
     * @return the entry, or null when there is none
     */
    public abstract CMSItem parseItem(String data, boolean redireccionAllowed, boolean isLite, boolean noticiasOnWebView, String rules, String rulesAtomos);

    /**
     * @param filterRedireccion whether entries that redirect elsewhere are left out
     * @return the list's entries, read as lite entries; never null
     */
    public abstract CMSList parseList(String data, boolean filterRedireccion, String rules, String rulesAtomos);

    /**
     * Parses one more page of a list that is being extended.
     *
     * @param numElementos how many entries to take from this page; 0 or less takes all
     * @param cmsList      the entries so far
     * @return a new list with the entries so far followed by this page's, or an empty list when
     * this page has none
     */
    public abstract CMSList parseList(String data, boolean filterRedireccion, int numElementos, String rules, String rulesAtomos, CMSList cmsList);
}
