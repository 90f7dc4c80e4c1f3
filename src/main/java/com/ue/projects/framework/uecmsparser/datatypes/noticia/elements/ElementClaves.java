/*
 * Stores a key-points block as one article element: a title and two parallel string lists paired
 * by position. Nothing here checks that the lists have equal length. All three values pass through
 * a Parcel after the parent's data in the order title, subtitles, texts.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A key-points block: a title and numbered points, each a subtitle and a text matched by index.
 * Either list may be shorter than the other, or null.
 */
public class ElementClaves extends ParrafoElement {

    private String title;
    /**
     * Entry i pairs with texts entry i. For example, subtitles ["Who","When"] with texts ["A"]
     * leaves "When" without a text.
     */
    private ArrayList<String> subtitles;
    private ArrayList<String> texts;

    public ElementClaves(String title, ArrayList<String> subtitles, ArrayList<String> texts) {
        this.title = title;
        this.subtitles = subtitles;
        this.texts = texts;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    public List<String> getTexts() {
        return texts;
    }

    @Override
    public boolean equals(Object o) {
        // List equality compares size and each element in order, so the same points in another
        // order do not match. Two null lists count as equal.
        return super.equals(o) &&
                Objects.equals(title, ((ElementClaves) o).title) &&
                Objects.equals(subtitles, ((ElementClaves) o).subtitles) &&
                Objects.equals(texts, ((ElementClaves) o).texts);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        // writeStringList marks a null list apart from an empty one, and createStringArrayList
        // gives back null or an empty list to match.
        dest.writeStringList(subtitles);
        dest.writeStringList(texts);
    }

    protected ElementClaves(Parcel in) {
        super(in);
        title = in.readString();
        // createStringArrayList builds a fresh ArrayList, so the rebuilt element shares no list
        // with the sender.
        subtitles = in.createStringArrayList();
        texts = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ElementClaves> CREATOR = new Parcelable.Creator<ElementClaves>() {
        @Override
        public ElementClaves createFromParcel(Parcel source) {
            return new ElementClaves(source);
        }

        @Override
        public ElementClaves[] newArray(int size) {
            return new ElementClaves[size];
        }
    };
}
