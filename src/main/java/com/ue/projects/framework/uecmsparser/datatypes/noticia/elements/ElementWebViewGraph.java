/*
 * Extends the web-content element with a caption, an author and a main-position flag. Its Parcel
 * layout is the parent's two strings followed by subtitle, autor and the flag as a byte. Equality
 * adds these three fields to the parent's check.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A graphic shown in a web view, with a caption (subtitle) and an author. When it stands in for
 * the article's main image it is flagged as the main position.
 */
public class ElementWebViewGraph extends ElementWebView {

    private String subtitle;
    private String autor;
    private boolean posicionPrincipal;

    /**
     * posicionPrincipal starts false and changes only through setPosicionPrincipal.
     */
    public ElementWebViewGraph(String contentUrl, String contentHtml, String subtitle, String autor) {
        super(contentUrl, contentHtml);
        this.subtitle = subtitle;
        this.autor = autor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAutor() {
        return autor;
    }

    public boolean isPosicionPrincipal() {
        return posicionPrincipal;
    }

    public void setPosicionPrincipal(boolean posicionPrincipal) {
        this.posicionPrincipal = posicionPrincipal;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals first compares the exact class, so this is never equal to a plain
        // ElementWebView with the same URL and HTML.
        return super.equals(o) &&
                Objects.equals(subtitle, ((ElementWebViewGraph) o).subtitle) &&
                Objects.equals(autor, ((ElementWebViewGraph) o).autor) &&
                posicionPrincipal == ((ElementWebViewGraph) o).posicionPrincipal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(subtitle);
        dest.writeString(autor);
        // The flag goes out as a single byte: 1 for true, 0 for false.
        dest.writeByte(posicionPrincipal ? (byte) 1 : (byte) 0);
    }

    protected ElementWebViewGraph(Parcel in) {
        super(in);
        subtitle = in.readString();
        autor = in.readString();
        // Any nonzero byte reads as true. These three reads come after super(in) has already read
        // the URL and the HTML.
        posicionPrincipal = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ElementWebViewGraph> CREATOR = new Parcelable.Creator<ElementWebViewGraph>() {
        @Override
        public ElementWebViewGraph createFromParcel(Parcel source) {
            return new ElementWebViewGraph(source);
        }

        @Override
        public ElementWebViewGraph[] newArray(int size) {
            return new ElementWebViewGraph[size];
        }
    };
}
