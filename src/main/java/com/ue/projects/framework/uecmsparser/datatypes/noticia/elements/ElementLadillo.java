/*
 * Keeps the subheading text as a paragraph element that is compared by class and text and saved to
 * an Android Parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A subheading inside the article body (HTML).
 */
public class ElementLadillo extends ParrafoElement {

    private String texto;

    public ElementLadillo(String texto) {
        this.texto = texto;
    }

    public String getTexto() {
        return texto;
    }

    @Override
    public boolean equals(Object o) {
        // Text is compared character by character, markup included, so the same heading with
        // different HTML counts as a different element.
        return super.equals(o) &&
                Objects.equals(texto, ((ElementLadillo) o).texto);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(texto);
    }

    protected ElementLadillo(Parcel in) {
        super(in);
        // Mirrors writeToParcel: one string after the empty base state, with null preserved.
        texto = in.readString();
    }

    public static final Parcelable.Creator<ElementLadillo> CREATOR = new Parcelable.Creator<ElementLadillo>() {
        @Override
        public ElementLadillo createFromParcel(Parcel source) {
            return new ElementLadillo(source);
        }

        @Override
        public ElementLadillo[] newArray(int size) {
            return new ElementLadillo[size];
        }
    };
}
