/*
 * Keeps a tweet's status id as a string in a paragraph element, compared by class and id and
 * passed through an Android Parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * An embedded tweet, identified by its status id.
 */
public class ElementTwitterTweet extends ParrafoElement {

    private String id;

    /**
     * The id is stored as given; nothing here checks its format.
     */
    public ElementTwitterTweet(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Ids are compared as strings, so two elements with the same id are equal. The hashCode
        // inherited from the base depends only on class.
        return super.equals(o) &&
                Objects.equals(id, ((ElementTwitterTweet) o).id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
    }

    protected ElementTwitterTweet(Parcel in) {
        super(in);
        // Read back from the one position writeToParcel used.
        id = in.readString();
    }

    public static final Parcelable.Creator<ElementTwitterTweet> CREATOR = new Parcelable.Creator<ElementTwitterTweet>() {
        @Override
        public ElementTwitterTweet createFromParcel(Parcel source) {
            return new ElementTwitterTweet(source);
        }

        @Override
        public ElementTwitterTweet[] newArray(int size) {
            return new ElementTwitterTweet[size];
        }
    };
}
