/*
 * Holds a URL and an HTML string for web content as a paragraph element. Both can be changed
 * through setters, both take part in equality, and both are written to an Android Parcel.
 * ElementWebViewGraph extends this class and relies on these two strings coming first in the
 * Parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Content shown in a web view: either a page loaded from its URL or an HTML fragment. Cells load
 * the URL when it is set and the HTML otherwise.
 */
public class ElementWebView extends ParrafoElement {

    private String contentUrl;
    private String contentHtml;

    /**
     * Either argument may be null; nothing here requires that exactly one of them is set.
     */
    public ElementWebView(String contentUrl, String contentHtml) {
        this.contentUrl = contentUrl;
        this.contentHtml = contentHtml;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    @Override
    public boolean equals(Object o) {
        // Both fields take part, so two elements with the same URL but different HTML are unequal.
        // ElementWebViewGraph calls this and then compares its own fields.
        return super.equals(o) &&
                Objects.equals(contentUrl, ((ElementWebView) o).contentUrl) &&
                Objects.equals(contentHtml, ((ElementWebView) o).contentHtml);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(contentUrl);
        dest.writeString(contentHtml);
    }

    protected ElementWebView(Parcel in) {
        super(in);
        // The order is contentUrl then contentHtml, matching writeToParcel; a subclass reads its
        // extra fields only after these two.
        contentUrl = in.readString();
        contentHtml = in.readString();
    }

    public static final Parcelable.Creator<ElementWebView> CREATOR = new Parcelable.Creator<ElementWebView>() {
        @Override
        public ElementWebView createFromParcel(Parcel source) {
            return new ElementWebView(source);
        }

        @Override
        public ElementWebView[] newArray(int size) {
            return new ElementWebView[size];
        }
    };
}
