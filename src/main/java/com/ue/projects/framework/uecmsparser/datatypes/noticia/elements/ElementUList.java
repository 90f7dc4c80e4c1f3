/*
 * Wraps the item strings of a list as a paragraph element, compared by class and contents and
 * written to an Android Parcel as one string list.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An unordered (bulleted) list; each entry is the HTML of one list item.
 */
public class ElementUList extends ParrafoElement {

    private ArrayList<String> texts;

    public ElementUList(ArrayList<String> texts) {
        // The list is kept as passed and getTexts returns it as is, so outside changes to it show
        // up in this element.
        this.texts = texts;
    }

    public List<String> getTexts() {
        return texts;
    }

    @Override
    public boolean equals(Object o) {
        // The class check in super.equals keeps this unequal to an ElementOList holding the same
        // texts; within this class, item order matters.
        return super.equals(o) && Objects.equals(texts, ((ElementUList) o).texts);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(texts);
    }

    protected ElementUList(Parcel in) {
        super(in);
        texts = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ElementUList> CREATOR = new Parcelable.Creator<ElementUList>() {
        @Override
        public ElementUList createFromParcel(Parcel source) {
            return new ElementUList(source);
        }

        @Override
        public ElementUList[] newArray(int size) {
            return new ElementUList[size];
        }
    };
}
