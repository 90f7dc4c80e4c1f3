/*
 * Cell carrying the supporting items of a news detail page; the constructor keeps the given list
 * reference unchanged and the getter returns that same list.
 */
package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;

import java.util.List;

/**
 * Supporting texts (apoyos) cell of a news detail page.
 */
public class ElementApoyos extends CMSCell {

    private List<ApoyoItem> apoyos;

    public ElementApoyos(List<ApoyoItem> apoyos) {
        this.apoyos = apoyos;
    }

    public List<ApoyoItem> getApoyos() {
        return apoyos;
    }
}
