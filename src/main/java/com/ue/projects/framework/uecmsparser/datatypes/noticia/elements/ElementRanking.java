/*
 * Bundles a ranking's title with three parallel lists as one paragraph element and compares all
 * four fields. It writes them to an Android Parcel in a fixed order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A ranking: a title and numbered entries, each a text with an optional image and an optional
 * subheading, all matched by index.
 */
public class ElementRanking extends ParrafoElement {

    private String title;
    private ArrayList<String> texts;
    private ArrayList<MultimediaImagen> mMultimediaImages;
    private ArrayList<ElementLadillo> ladillos;

    /**
     * Stores the given lists themselves, without copying them or checking that their lengths
     * agree; the getters return those same lists.
     */
    public ElementRanking(String title, ArrayList<String> texts, ArrayList<MultimediaImagen> multimediaImages, ArrayList<ElementLadillo> ladillos) {
        this.title = title;
        this.texts = texts;
        this.mMultimediaImages = multimediaImages;
        this.ladillos = ladillos;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTexts() {
        return texts;
    }

    public List<MultimediaImagen> getmMultimediaImages() {
        return mMultimediaImages;
    }

    public List<ElementLadillo> getLadillos() {
        return ladillos;
    }

    @Override
    public boolean equals(Object o) {
        // Each list is compared in order, element by element, using the equals of MultimediaImagen
        // and ElementLadillo for the typed lists.
        return super.equals(o) &&
                Objects.equals(title, ((ElementRanking) o).title) &&
                Objects.equals(texts, ((ElementRanking) o).texts) &&
                Objects.equals(mMultimediaImages, ((ElementRanking) o).mMultimediaImages) &&
                Objects.equals(ladillos, ((ElementRanking) o).ladillos);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeStringList(texts);
        // writeTypedList writes a size and then each element through its own writeToParcel, so
        // each ladillo carries only its texto.
        dest.writeTypedList(mMultimediaImages);
        dest.writeTypedList(ladillos);
    }

    protected ElementRanking(Parcel in) {
        super(in);
        title = in.readString();
        texts = in.createStringArrayList();
        // Reads must follow the write order: title, texts, images, ladillos. A list written as
        // null comes back as null, and each typed entry is rebuilt through the given CREATOR.
        mMultimediaImages = in.createTypedArrayList(MultimediaImagen.CREATOR);
        ladillos = in.createTypedArrayList(ElementLadillo.CREATOR);
    }

    public static final Parcelable.Creator<ElementRanking> CREATOR = new Parcelable.Creator<ElementRanking>() {
        @Override
        public ElementRanking createFromParcel(Parcel source) {
            return new ElementRanking(source);
        }

        @Override
        public ElementRanking[] newArray(int size) {
            return new ElementRanking[size];
        }
    };
}
