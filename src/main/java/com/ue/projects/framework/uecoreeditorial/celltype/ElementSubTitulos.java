/*
 * Cell carrying the subtitle items of a news detail page; the constructor stores the given list
 * reference unchanged and the getter returns that same list.
 */
package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;

import java.util.List;

/**
 * Subtitles cell of a news detail page.
 */
public class ElementSubTitulos extends CMSCell {

    private List<SubtituloItem> subtitulos;

    public ElementSubTitulos(List<SubtituloItem> subtitulos) {
        this.subtitulos = subtitulos;
    }

    public List<SubtituloItem> getSubtitulos() {
        return subtitulos;
    }
}
