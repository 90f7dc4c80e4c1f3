/*
 * Holds a hosted video's id as one article element. The id is set once and passed through a Parcel
 * right after the parent's data.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * An embedded Dailymotion video, identified by its video id.
 */
public class ElementDailymotion extends ParrafoElement {

    private String videoId;

    public ElementDailymotion(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals(o) returns true. Two elements without an id (both
        // null) count as equal.
        return super.equals(o) &&
                Objects.equals(videoId, ((ElementDailymotion) o).videoId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Matches the single readString in the Parcel constructor, which runs after super(in) for
        // the same reason.
        dest.writeString(videoId);
    }

    protected ElementDailymotion(Parcel in) {
        super(in);
        videoId = in.readString();
    }

    public static final Parcelable.Creator<ElementDailymotion> CREATOR = new Parcelable.Creator<ElementDailymotion>() {
        @Override
        public ElementDailymotion createFromParcel(Parcel source) {
            return new ElementDailymotion(source);
        }

        @Override
        public ElementDailymotion[] newArray(int size) {
            return new ElementDailymotion[size];
        }
    };
}
