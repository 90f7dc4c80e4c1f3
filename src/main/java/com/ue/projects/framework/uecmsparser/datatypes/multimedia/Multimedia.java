/*
 * Shared fields and parcel logic for the article's media kinds. Being abstract, it has no CREATOR.
 * Each subclass here writes by calling super.writeToParcel first and reads by calling this Parcel
 * constructor first. The ParrafoElement fields and then these four strings therefore come ahead of
 * the subclass's own data in the parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

import java.util.Objects;

/**
 * Base of the article's media: an id (its key in the article's multimedia map), an icon hint
 * ("video" puts a play icon on the thumbnail), a caption (titulo) and a credit (autor).
 */
public abstract class Multimedia extends ParrafoElement {

    private String id;
    private String hasIcon;
    private String titulo;
    private String autor;

    public Multimedia() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHasIcon() {
        return hasIcon;
    }

    public void setHasIcon(String hasIcon) {
        this.hasIcon = hasIcon;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    @Override
    public boolean equals(Object o) {
        // The casts are only reached once super.equals has returned true, so that check must
        // already have rejected objects of other types. Two media are then equal only if all four
        // fields here also match, with null matching null.
        return super.equals(o) &&
                Objects.equals(id, ((Multimedia) o).id) &&
                Objects.equals(hasIcon, ((Multimedia) o).hasIcon) &&
                Objects.equals(titulo, ((Multimedia) o).titulo) &&
                Objects.equals(autor, ((Multimedia) o).autor);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(hasIcon);
        dest.writeString(titulo);
        dest.writeString(autor);
    }

    /**
     * Reads the same four strings in the order writeToParcel wrote them, right after the parent's
     * fields.
     */
    protected Multimedia(Parcel in) {
        super(in);
        id = in.readString();
        hasIcon = in.readString();
        titulo = in.readString();
        autor = in.readString();
    }
}
