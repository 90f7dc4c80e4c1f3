/*
 * Holds the heading text of a fact-sheet block as one article element. It is set once and passed
 * through a Parcel right after the parent's data.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The title row of a fact-sheet block.
 */
public class ElementFichaTitle extends ParrafoElement {

    private String title;

    public ElementFichaTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals(o) returns true. Two null titles count as equal.
        return super.equals(o) &&
                Objects.equals(title, ((ElementFichaTitle) o).title);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Matches the single readString in the Parcel constructor, which reads the value after
        // super(in).
        dest.writeString(title);
    }

    protected ElementFichaTitle(Parcel in) {
        super(in);
        title = in.readString();
    }

    public static final Parcelable.Creator<ElementFichaTitle> CREATOR = new Parcelable.Creator<ElementFichaTitle>() {
        @Override
        public ElementFichaTitle createFromParcel(Parcel source) {
            return new ElementFichaTitle(source);
        }

        @Override
        public ElementFichaTitle[] newArray(int size) {
            return new ElementFichaTitle[size];
        }
    };
}
