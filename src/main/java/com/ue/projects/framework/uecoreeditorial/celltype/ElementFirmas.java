package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import java.util.List;

/**
 * Signatures cell of a detail page: the authors (may be null) and the publication date text.
 */
public class ElementFirmas extends CMSCell {

    private List<FirmaItem> firmas;
    private String publishedAt;

    /**
     * Keeps the list reference as passed, not a copy, so later changes to that list show through
     * getFirmas.
     */
    public ElementFirmas(List<FirmaItem> firmas, String publishedAt) {
        this.firmas = firmas;
        this.publishedAt = publishedAt;
    }

    public List<FirmaItem> getFirmas() {
        return firmas;
    }

    public String getPublishedAt() {
        return publishedAt;
    }
}
