/*
 * Holds a video id and a URL, both set after construction through setters. Both fields are
 * compared for equality and written to an Android Parcel in that order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * An embedded YouTube video. The cell fills in the watch URL from the id when none is set.
 */
public class ElementYoutube extends ParrafoElement {

    private String videoId;
    private String url;

    /**
     * Both fields stay null until setVideoId and setUrl are called.
     */
    public ElementYoutube() {
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        // An element with only the id set is unequal to one with the same id plus a URL, because
        // url is compared too, null included.
        return super.equals(o) &&
                Objects.equals(videoId, ((ElementYoutube) o).videoId) &&
                Objects.equals(url, ((ElementYoutube) o).url);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(videoId);
        dest.writeString(url);
    }

    protected ElementYoutube(Parcel in) {
        super(in);
        videoId = in.readString();
        // Reads videoId then url, the order in which writeToParcel wrote them.
        url = in.readString();
    }

    public static final Parcelable.Creator<ElementYoutube> CREATOR = new Parcelable.Creator<ElementYoutube>() {
        @Override
        public ElementYoutube createFromParcel(Parcel source) {
            return new ElementYoutube(source);
        }

        @Override
        public ElementYoutube[] newArray(int size) {
            return new ElementYoutube[size];
        }
    };
}
