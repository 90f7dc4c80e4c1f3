/*
 * Holds one HTML text block as a paragraph element, with equality on class and text and an Android
 * Parcel round trip.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A block of article text, kept as HTML so links and inline styles survive.
 */
public class ElementTexto extends ParrafoElement {

    private String texto;

    public ElementTexto(String texto) {
        this.texto = texto;
    }

    public String getTexto() {
        return texto;
    }

    @Override
    public boolean equals(Object o) {
        // Comparison is on the raw string, so text that differs only in markup or spacing counts
        // as different.
        return super.equals(o) &&
                Objects.equals(texto, ((ElementTexto) o).texto);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(texto);
    }

    protected ElementTexto(Parcel in) {
        super(in);
        // Reads the single string writeToParcel wrote after the base's empty state; a null text
        // comes back as null.
        texto = in.readString();
    }

    public static final Parcelable.Creator<ElementTexto> CREATOR = new Parcelable.Creator<ElementTexto>() {
        @Override
        public ElementTexto createFromParcel(Parcel source) {
            return new ElementTexto(source);
        }

        @Override
        public ElementTexto[] newArray(int size) {
            return new ElementTexto[size];
        }
    };
}
