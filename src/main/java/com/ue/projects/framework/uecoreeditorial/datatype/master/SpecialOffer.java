package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Special offer of the premium config: text, icon, button text and the link it opens.
 */
public class SpecialOffer {

    private String mTexto;
    private String mIcon;
    private String mTextoButton;
    private String mLink;

    /**
     * Four Strings in order: text, icon, button text, link. Swapping two compiles and shows the
     * wrong value.
     */
    public SpecialOffer(String texto, String icon, String textoButton, String link) {
        mTexto = texto;
        mIcon = icon;
        mTextoButton = textoButton;
        mLink = link;
    }
}
