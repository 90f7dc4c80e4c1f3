/*
 * Holds the heading text of a key-points block as one article element. It is set once and passed
 * through a Parcel right after the parent's data.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The title row of a key-points block.
 */
public class ElementClavesTitle extends ParrafoElement {

    private String title;

    public ElementClavesTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals(o) returns true. Two null titles count as equal.
        return super.equals(o) &&
                Objects.equals(title, ((ElementClavesTitle) o).title);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay in step with the single readString in the Parcel constructor, which runs after
        // super(in).
        dest.writeString(title);
    }

    protected ElementClavesTitle(Parcel in) {
        super(in);
        title = in.readString();
    }

    public static final Parcelable.Creator<ElementClavesTitle> CREATOR = new Parcelable.Creator<ElementClavesTitle>() {
        @Override
        public ElementClavesTitle createFromParcel(Parcel source) {
            return new ElementClavesTitle(source);
        }

        @Override
        public ElementClavesTitle[] newArray(int size) {
            return new ElementClavesTitle[size];
        }
    };
}
