/*
 * Holds one edition's settings as plain fields: endpoint URLs, the logo and dark logo, site and
 * notification ids, the noticias and directos prefixes, the comments base URL, four feature flags,
 * the Opta widget config, a string map and the recommendation settings. An edition starts empty
 * and is filled one setter at a time. Several values have a setter but no getter here, so this
 * class only writes them. Nothing is checked or defaulted beyond Java's own defaults.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import java.util.Map;

/**
 * One edition of the master JSON (one country). UEMaster stores it with Gson, so every value is a
 * plain field; the no-argument constructor is the one the parser and Gson use.
 */
public class Edition {

    private String mCountryCode;
    private String mCountryName;
    private String mUrlDfp;
    private String mUrlMenu;
    private String mUrlAudio;
    private String mUrlParser;
    private String mUrlNotifServices;
    private String mUrlApiDirectoEditorial;
    private String mLogo;
    private String mLogoDark;
    private String mIdSite;
    private String mUrlPublisher;
    private String mUrlPublisherThumb;
    private String mUrlPublisherThumbCache;
    private String mIdNotifications;
    private String mPrefijoNoticias;
    private String mPrefijoDirectos;
    private String mCommentsBaseUrl;
    /**
     * The four flags are primitives, so they read false until their setter runs and, unlike the
     * String fields, can never be null.
     */
    private boolean mUseAtomos;
    private boolean mUseAtomosAds;
    private boolean mUseDirectosHibridos;
    private boolean mActiveSignwall;
    /**
     * Nested objects are held by reference: a setter replaces the whole object and nothing is
     * merged.
     */
    private UEWidgetOptaConfig mWidgetOptaConfig;
    private Map<String, String> mConfiguration;
    private UERecommendation mRecommendation;

    /**
     * Leaves every String, map and nested object null and every flag false, so any getter whose
     * setter never ran returns null or false.
     */
    public Edition() {
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

    public String getUrlDfp() {
        return mUrlDfp;
    }

    public void setUrlDfp(String urlDfp) {
        mUrlDfp = urlDfp;
    }

    public String getUrlMenu() {
        return mUrlMenu;
    }

    public void setUrlMenu(String urlMenu) {
        mUrlMenu = urlMenu;
    }

    public void setUrlAudio(String urlAudio) {
        mUrlAudio = urlAudio;
    }

    public void setUrlParser(String urlParser) {
        mUrlParser = urlParser;
    }

    public void setUrlNotifServices(String urlNotifServices) {
        mUrlNotifServices = urlNotifServices;
    }

    public void setUrlApiDirectoEditorial(String urlApiDirectoEditorial) {
        mUrlApiDirectoEditorial = urlApiDirectoEditorial;
    }

    /**
     * getLogo and getLogoDark are independent: neither falls back to the other, so an unset dark
     * logo reads as null.
     */
    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public String getLogoDark() {
        return mLogoDark;
    }

    public void setLogoDark(String logoDark) {
        mLogoDark = logoDark;
    }

    public void setIdSite(String idSite) {
        mIdSite = idSite;
    }

    public String getUrlPublisher() {
        return mUrlPublisher;
    }

    public void setUrlPublisher(String urlPublisher) {
        mUrlPublisher = urlPublisher;
    }

    public void setUrlPublisherThumb(String urlPublisherThumb) {
        mUrlPublisherThumb = urlPublisherThumb;
    }

    public void setUrlPublisherThumbCache(String urlPublisherThumbCache) {
        mUrlPublisherThumbCache = urlPublisherThumbCache;
    }

    public void setIdNotifications(String idNotifications) {
        mIdNotifications = idNotifications;
    }

    public void setPrefijoNoticias(String prefijoNoticias) {
        mPrefijoNoticias = prefijoNoticias;
    }

    public void setPrefijoDirectos(String prefijoDirectos) {
        mPrefijoDirectos = prefijoDirectos;
    }

    public void setCommentsBaseUrl(String commentsBaseUrl) {
        mCommentsBaseUrl = commentsBaseUrl;
    }

    public boolean isUseAtomos() {
        return mUseAtomos;
    }

    public void setUseAtomos(boolean useAtomos) {
        mUseAtomos = useAtomos;
    }

    public boolean isUseAtomosAds() {
        return mUseAtomosAds;
    }

    public void setUseAtomosAds(boolean useAtomosAds) {
        mUseAtomosAds = useAtomosAds;
    }

    public boolean isUseDirectosHibridos() {
        return mUseDirectosHibridos;
    }

    public void setUseDirectosHibridos(boolean useDirectosHibridos) {
        mUseDirectosHibridos = useDirectosHibridos;
    }

    public boolean isActiveSignwall() {
        return mActiveSignwall;
    }

    public void setActiveSignwall(boolean activeSignwall) {
        mActiveSignwall = activeSignwall;
    }

    public void setWidgetOptaConfig(UEWidgetOptaConfig widgetOptaConfig) {
        mWidgetOptaConfig = widgetOptaConfig;
    }

    /**
     * The edition's "conf" values, all as strings; null when the edition has no "conf".
     */
    public Map<String, String> getConfiguration() {
        // Returns the held map itself, not a copy, so edits made through it change this edition.
        return mConfiguration;
    }

    /**
     * Keeps the caller's map by reference; passing null makes getConfiguration return null.
     */
    public void setConfiguration(Map<String, String> configuration) {
        mConfiguration = configuration;
    }

    public void setRecommendation(UERecommendation recommendation) {
        mRecommendation = recommendation;
    }
}
