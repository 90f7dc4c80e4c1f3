/*
 * Stores a glossary as one article element: terms and definitions held in two parallel string
 * lists paired by position, with no check that they have equal length. Both lists pass through a
 * Parcel after the parent's data, terms first.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A glossary block: terms (subtitles) and their definitions (texts), matched by index. Either
 * list may be shorter than the other, or null.
 */
public class ElementGlosario extends ParrafoElement {

    private ArrayList<String> subtitles;
    /**
     * Entry i defines subtitles entry i. For example, terms ["A","B"] with definitions ["x"]
     * leaves "B" undefined.
     */
    private ArrayList<String> texts;

    public ElementGlosario(ArrayList<String> subtitles, ArrayList<String> texts) {
        this.subtitles = subtitles;
        this.texts = texts;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    public List<String> getTexts() {
        return texts;
    }

    @Override
    public boolean equals(Object o) {
        // List equality compares size and each element in order, so the same entries sorted
        // differently do not match. Two null lists count as equal.
        return super.equals(o) &&
                Objects.equals(subtitles, ((ElementGlosario) o).subtitles) &&
                Objects.equals(texts, ((ElementGlosario) o).texts);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeStringList keeps null apart from empty, and createStringArrayList restores
        // whichever was written, each time as a new ArrayList.
        dest.writeStringList(subtitles);
        dest.writeStringList(texts);
    }

    protected ElementGlosario(Parcel in) {
        super(in);
        subtitles = in.createStringArrayList();
        texts = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ElementGlosario> CREATOR = new Parcelable.Creator<ElementGlosario>() {
        @Override
        public ElementGlosario createFromParcel(Parcel source) {
            return new ElementGlosario(source);
        }

        @Override
        public ElementGlosario[] newArray(int size) {
            return new ElementGlosario[size];
        }
    };
}
