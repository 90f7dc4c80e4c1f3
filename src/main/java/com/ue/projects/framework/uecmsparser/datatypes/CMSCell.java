package com.ue.projects.framework.uecmsparser.datatypes;

/**
 * Base of every cell shown in a detail list: article elements, header cells and app cells. It
 * carries no data of its own.
 */
public class CMSCell {

    /**
     * Subclasses are told apart with instanceof, as NoticiaItem.getElementAmazonAsins does.
     */
    public CMSCell() {
    }
}
