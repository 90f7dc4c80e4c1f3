/*
 * Holds a support box's heading and HTML text as a value set once by the constructor, with no
 * setters. equals and hashCode use both fields, and the parcel carries the two strings with titulo
 * first and descripcion second.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A support box: a heading and its text (HTML).
 */
public class ApoyoItem implements Parcelable {

    private String titulo;
    private String descripcion;

    public ApoyoItem(String titulo, String descripcion) {
        this.titulo = titulo;
        this.descripcion = descripcion;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Either field may be null; Objects.equals counts two nulls as equal, so boxes missing the
        // same parts still match.
        return Objects.equals(titulo, ((ApoyoItem) o).titulo) &&
                Objects.equals(descripcion, ((ApoyoItem) o).descripcion);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal boxes always get equal hash
        // codes.
        return Objects.hash(titulo, descripcion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titulo);
        dest.writeString(descripcion);
    }

    /**
     * Must read in the order writeToParcel wrote them: titulo, then descripcion.
     */
    protected ApoyoItem(Parcel in) {
        titulo = in.readString();
        descripcion = in.readString();
    }

    public static final Parcelable.Creator<ApoyoItem> CREATOR = new Parcelable.Creator<ApoyoItem>() {
        @Override
        public ApoyoItem createFromParcel(Parcel source) {
            return new ApoyoItem(source);
        }

        @Override
        public ApoyoItem[] newArray(int size) {
            return new ApoyoItem[size];
        }
    };
}
