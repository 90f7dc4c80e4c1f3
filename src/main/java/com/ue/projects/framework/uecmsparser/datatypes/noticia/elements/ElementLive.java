/*
 * Holds the live feed URL as a paragraph element; equality checks class and URL, and the URL is
 * the only field saved to a Parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A live-match timeline; the cell loads it from the live URL (a JSON with a "live" object).
 */
public class ElementLive extends ParrafoElement {

    private String liveUrl;

    public ElementLive(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Two timelines with the same URL are equal, since this object stores nothing but the URL.
        return super.equals(o) &&
                Objects.equals(liveUrl, ((ElementLive) o).liveUrl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(liveUrl);
    }

    protected ElementLive(Parcel in) {
        super(in);
        // Reads the one string writeToParcel wrote; a null URL round-trips as null.
        liveUrl = in.readString();
    }

    public static final Parcelable.Creator<ElementLive> CREATOR = new Parcelable.Creator<ElementLive>() {
        @Override
        public ElementLive createFromParcel(Parcel source) {
            return new ElementLive(source);
        }

        @Override
        public ElementLive[] newArray(int size) {
            return new ElementLive[size];
        }
    };
}
