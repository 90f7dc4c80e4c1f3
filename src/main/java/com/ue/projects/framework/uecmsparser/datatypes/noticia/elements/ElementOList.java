/*
 * Wraps a list of item strings as a paragraph element, compared by class and list contents and
 * sent through an Android Parcel as a string list.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An ordered (numbered) list; each entry is the HTML of one list item.
 */
public class ElementOList extends ParrafoElement {

    private ArrayList<String> texts;

    public ElementOList(ArrayList<String> texts) {
        // Keeps the caller's list itself, and getTexts returns that same list, so a change on
        // either side shows up here.
        this.texts = texts;
    }

    public List<String> getTexts() {
        return texts;
    }

    @Override
    public boolean equals(Object o) {
        // List equality is ordered: ["a","b"] and ["b","a"] are not equal.
        return super.equals(o) && Objects.equals(texts, ((ElementOList) o).texts);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(texts);
    }

    protected ElementOList(Parcel in) {
        super(in);
        // createStringArrayList builds a new ArrayList, or returns null when a null list was
        // written.
        texts = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ElementOList> CREATOR = new Parcelable.Creator<ElementOList>() {
        @Override
        public ElementOList createFromParcel(Parcel source) {
            return new ElementOList(source);
        }

        @Override
        public ElementOList[] newArray(int size) {
            return new ElementOList[size];
        }
    };
}
