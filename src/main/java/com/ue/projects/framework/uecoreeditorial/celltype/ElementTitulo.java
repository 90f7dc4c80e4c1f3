package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

/**
 * Title cell of a detail page: the title and the line shown above it (cintillo).
 */
public class ElementTitulo extends CMSCell {

    private String titulo;
    private String cintillo;

    /**
     * Title comes first and cintillo second. Both are Strings, so swapping them compiles and shows
     * the wrong text.
     */
    public ElementTitulo(String titulo, String cintillo) {
        this.titulo = titulo;
        this.cintillo = cintillo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getCintillo() {
        return cintillo;
    }
}
