/*
 * Holds a subtitle's text and link as a value set only by the constructor. equals and hashCode use
 * both fields, and the parcel writes and reads titulo before link.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A subtitle line under the headline, optionally linking somewhere.
 */
public class SubtituloItem implements Parcelable {

    private String titulo;
    /**
     * May be null for a subtitle without a link; writeString, readString and Objects.equals all
     * accept null.
     */
    private String link;

    public SubtituloItem(String titulo, String link) {
        this.titulo = titulo;
        this.link = link;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getLink() {
        return link;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(titulo, ((SubtituloItem) o).titulo) &&
                Objects.equals(link, ((SubtituloItem) o).link);
    }

    @Override
    public int hashCode() {
        return Objects.hash(titulo, link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titulo);
        dest.writeString(link);
    }

    /**
     * The read order must mirror writeToParcel: titulo first, then link.
     */
    protected SubtituloItem(Parcel in) {
        titulo = in.readString();
        link = in.readString();
    }

    /**
     * Rebuilds each subtitle from a parcel, and newArray supplies the typed array Android needs
     * when it unparcels arrays of them.
     */
    public static final Parcelable.Creator<SubtituloItem> CREATOR = new Parcelable.Creator<SubtituloItem>() {
        @Override
        public SubtituloItem createFromParcel(Parcel source) {
            return new SubtituloItem(source);
        }

        @Override
        public SubtituloItem[] newArray(int size) {
            return new SubtituloItem[size];
        }
    };
}
