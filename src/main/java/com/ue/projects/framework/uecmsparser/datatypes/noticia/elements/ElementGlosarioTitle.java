/*
 * Wraps a single title string as a paragraph element, with value equality and an Android Parcel
 * round trip.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The title row of a glossary block.
 */
public class ElementGlosarioTitle extends ParrafoElement {

    private String title;

    public ElementGlosarioTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals returns false unless o is this exact class, so the cast after && never sees
        // another type. hashCode is inherited and hashes by class only, which equal titles still
        // share.
        return super.equals(o) &&
                Objects.equals(title, ((ElementGlosarioTitle) o).title);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }

    protected ElementGlosarioTitle(Parcel in) {
        super(in);
        // Read right after super(in), in the same place writeToParcel wrote it; a null title comes
        // back as null.
        title = in.readString();
    }

    public static final Parcelable.Creator<ElementGlosarioTitle> CREATOR = new Parcelable.Creator<ElementGlosarioTitle>() {
        @Override
        public ElementGlosarioTitle createFromParcel(Parcel source) {
            return new ElementGlosarioTitle(source);
        }

        @Override
        public ElementGlosarioTitle[] newArray(int size) {
            return new ElementGlosarioTitle[size];
        }
    };
}
