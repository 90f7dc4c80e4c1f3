/*
 * Stores a fact sheet as one article element: an optional image object and two parallel string
 * lists paired by position. Nothing here checks that the lists have equal length. The image is
 * written as a nested Parcelable and the lists as string lists, all after the parent's data and in
 * the same order as the Parcel constructor reads them.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A fact sheet: an optional image and rows of label (subtitle) and value (text), matched by index.
 * Either list may be shorter than the other, or null.
 */
public class ElementFicha extends ParrafoElement {

    private MultimediaImagen multimediaImagen;
    /**
     * Entry i is the label for texts entry i. For example, ["Born","Club"] with ["1990"] leaves
     * "Club" without a value.
     */
    private ArrayList<String> subtitles;
    private ArrayList<String> texts;

    public ElementFicha(MultimediaImagen multimediaImagen, ArrayList<String> subtitles, ArrayList<String> texts) {
        this.multimediaImagen = multimediaImagen;
        this.subtitles = subtitles;
        this.texts = texts;
    }

    public MultimediaImagen getMultimediaImagen() {
        return multimediaImagen;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    public List<String> getTexts() {
        return texts;
    }

    @Override
    public boolean equals(Object o) {
        // Image equality delegates to the image's own equals. The lists compare size and elements
        // in order, and two nulls count as equal.
        return super.equals(o) &&
                Objects.equals(multimediaImagen, ((ElementFicha) o).multimediaImagen) &&
                Objects.equals(subtitles, ((ElementFicha) o).subtitles) &&
                Objects.equals(texts, ((ElementFicha) o).texts);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the object's class name before its data, and a null image is
        // written as null.
        dest.writeParcelable(multimediaImagen, flags);
        dest.writeStringList(subtitles);
        dest.writeStringList(texts);
    }

    protected ElementFicha(Parcel in) {
        super(in);
        // The class loader lets the stored class name be resolved when the image is rebuilt. If
        // null was written, null comes back.
        multimediaImagen = in.readParcelable(MultimediaImagen.class.getClassLoader());
        subtitles = in.createStringArrayList();
        texts = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ElementFicha> CREATOR = new Parcelable.Creator<ElementFicha>() {
        @Override
        public ElementFicha createFromParcel(Parcel source) {
            return new ElementFicha(source);
        }

        @Override
        public ElementFicha[] newArray(int size) {
            return new ElementFicha[size];
        }
    };
}
