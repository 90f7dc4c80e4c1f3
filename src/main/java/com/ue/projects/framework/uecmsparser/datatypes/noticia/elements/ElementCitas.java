/*
 * Stores a quotation and its author as one article element, set once in a constructor and carried
 * through a Parcel after the parent's data in the order text, author.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A quotation with its author.
 */
public class ElementCitas extends ParrafoElement {

    private String texto;
    private String autor;

    public ElementCitas(String texto, String autor) {
        this.texto = texto;
        this.autor = autor;
    }

    public String getTexto() {
        return texto;
    }

    public String getAutor() {
        return autor;
    }

    @Override
    public boolean equals(Object o) {
        // The casts run only after super.equals(o) returns true. Objects.equals counts two missing
        // authors as equal, so two unattributed copies of the same quote match.
        return super.equals(o) &&
                Objects.equals(texto, ((ElementCitas) o).texto) &&
                Objects.equals(autor, ((ElementCitas) o).autor);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel constructor reads these two fields in the same order. Swapping either side
        // would put the author in the text field.
        dest.writeString(texto);
        dest.writeString(autor);
    }

    protected ElementCitas(Parcel in) {
        super(in);
        texto = in.readString();
        autor = in.readString();
    }

    public static final Parcelable.Creator<ElementCitas> CREATOR = new Parcelable.Creator<ElementCitas>() {
        @Override
        public ElementCitas createFromParcel(Parcel source) {
            return new ElementCitas(source);
        }

        @Override
        public ElementCitas[] newArray(int size) {
            return new ElementCitas[size];
        }
    };
}
