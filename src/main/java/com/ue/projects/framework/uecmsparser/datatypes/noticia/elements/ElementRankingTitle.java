/*
 * Holds the title of a ranking as its own paragraph element, compared by class and title and
 * carried through an Android Parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The title row of a ranking block.
 */
public class ElementRankingTitle extends ParrafoElement {

    private String title;

    public ElementRankingTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // It has the same shape as ElementGlosarioTitle, but the class check in super.equals keeps
        // the two unequal even when they hold the same title.
        return super.equals(o) &&
                Objects.equals(title, ((ElementRankingTitle) o).title);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }

    protected ElementRankingTitle(Parcel in) {
        super(in);
        // One string, read back in the order it was written.
        title = in.readString();
    }

    public static final Parcelable.Creator<ElementRankingTitle> CREATOR = new Parcelable.Creator<ElementRankingTitle>() {
        @Override
        public ElementRankingTitle createFromParcel(Parcel source) {
            return new ElementRankingTitle(source);
        }

        @Override
        public ElementRankingTitle[] newArray(int size) {
            return new ElementRankingTitle[size];
        }
    };
}
