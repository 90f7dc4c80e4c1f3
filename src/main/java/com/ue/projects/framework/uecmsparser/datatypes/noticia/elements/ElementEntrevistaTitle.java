/*
 * Holds the heading text of an interview block as one article element. It is set once and passed
 * through a Parcel right after the parent's data.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The title row of an interview block.
 */
public class ElementEntrevistaTitle extends ParrafoElement {

    private String title;

    public ElementEntrevistaTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals(o) returns true. Two null titles count as equal.
        return super.equals(o) &&
                Objects.equals(title, ((ElementEntrevistaTitle) o).title);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Matches the single readString in the Parcel constructor, which reads the value after
        // super(in).
        dest.writeString(title);
    }

    protected ElementEntrevistaTitle(Parcel in) {
        super(in);
        title = in.readString();
    }

    public static final Parcelable.Creator<ElementEntrevistaTitle> CREATOR = new Parcelable.Creator<ElementEntrevistaTitle>() {
        @Override
        public ElementEntrevistaTitle createFromParcel(Parcel source) {
            return new ElementEntrevistaTitle(source);
        }

        @Override
        public ElementEntrevistaTitle[] newArray(int size) {
            return new ElementEntrevistaTitle[size];
        }
    };
}
