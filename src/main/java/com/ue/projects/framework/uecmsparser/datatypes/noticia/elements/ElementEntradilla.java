/*
 * Holds the article's lead paragraph as one article element. The text is set once and passed
 * through a Parcel right after the parent's data.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The article's lead paragraph (HTML).
 */
public class ElementEntradilla extends ParrafoElement {

    private String entradilla;

    public ElementEntradilla(String entradilla) {
        this.entradilla = entradilla;
    }

    public String getEntradilla() {
        return entradilla;
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals(o) returns true. Text comparison is exact, so a
        // markup difference alone makes two leads unequal.
        return super.equals(o) &&
                Objects.equals(entradilla, ((ElementEntradilla) o).entradilla);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Matches the single readString in the Parcel constructor. A null lead stays null after
        // the trip.
        dest.writeString(entradilla);
    }

    protected ElementEntradilla(Parcel in) {
        super(in);
        entradilla = in.readString();
    }

    public static final Parcelable.Creator<ElementEntradilla> CREATOR = new Parcelable.Creator<ElementEntradilla>() {
        @Override
        public ElementEntradilla createFromParcel(Parcel source) {
            return new ElementEntradilla(source);
        }

        @Override
        public ElementEntradilla[] newArray(int size) {
            return new ElementEntradilla[size];
        }
    };
}
