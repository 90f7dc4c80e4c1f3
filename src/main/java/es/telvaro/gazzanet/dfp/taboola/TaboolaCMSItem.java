package es.telvaro.gazzanet.dfp.taboola;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

/**
 * The Taboola feed cell at the end of an article: the master's Taboola settings (publisher, page
 * type, mode, placement) and the URL of the article it follows.
 */
public class TaboolaCMSItem extends CMSCell {

    /**
     * All fields are final: a cell's settings are fixed when it is built and never change
     * afterwards.
     */
    private final boolean usaTaboola;
    private final String publisher;
    private final String pageType;
    private final String mode;
    private final String placement;
    private final String pageUrl;

    /**
     * The values are stored as given; nothing here checks for null or for usaTaboola being false.
     */
    public TaboolaCMSItem(boolean usaTaboola, String publisher, String pageType, String mode,
                          String placement, String pageUrl) {
        this.usaTaboola = usaTaboola;
        this.publisher = publisher;
        this.pageType = pageType;
        this.mode = mode;
        this.placement = placement;
        this.pageUrl = pageUrl;
    }

    public String getPageType() {
        return pageType;
    }

    public String getMode() {
        return mode;
    }

    public String getPlacement() {
        return placement;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
