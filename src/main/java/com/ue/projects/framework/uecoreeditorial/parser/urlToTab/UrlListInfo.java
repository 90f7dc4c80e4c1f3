package com.ue.projects.framework.uecoreeditorial.parser.urlToTab;

/**
 * One entry of a UrlJSON list: a URL and the information kept for it.
 */
public class UrlListInfo {

    /**
     * There are no setters, so both getters return null until the fields are filled from outside
     * this class.
     */
    private String url;
    private UrlElement info;

    public String getUrl() {
        return url;
    }

    public UrlElement getInfo() {
        return info;
    }
}
