package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Message shown after a subscription: icon (and its dark variant) and the texts for logged-in and
 * anonymous users.
 */
public class UESuccessMessage {

    private String mIcon;
    private String mIconDark;
    private String mTextLogged;
    private String mTextNotLogged;

    /**
     * Four Strings: icon, dark icon, logged-in text, anonymous text. Swapping either pair compiles
     * and shows the wrong variant.
     */
    public UESuccessMessage(String icon, String iconDark, String textLogged, String textNotLogged) {
        mIcon = icon;
        mIconDark = iconDark;
        mTextLogged = textLogged;
        mTextNotLogged = textNotLogged;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setIconDark(String iconDark) {
        mIconDark = iconDark;
    }

    public void setTextLogged(String textLogged) {
        mTextLogged = textLogged;
    }

    public void setTextNotLogged(String textNotLogged) {
        mTextNotLogged = textNotLogged;
    }
}
