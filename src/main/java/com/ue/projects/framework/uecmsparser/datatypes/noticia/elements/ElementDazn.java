/*
 * Holds a video player's three strings (video id, player URL and player id) as one article
 * element. Unlike most elements here, it is built empty and then filled through setters, so its
 * content can change after creation. The fields pass through a Parcel after the parent's data in
 * the order video id, url, player id.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A DAZN video player: the video id, the player URL and the player id.
 */
public class ElementDazn extends ParrafoElement {

    private String videoId;
    private String url;
    private String playerId;

    /**
     * Every field starts null until the setters or the Parcel constructor fill it.
     */
    public ElementDazn() {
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

    public String getPlayerId() {
        return playerId;
    }

    @Override
    public boolean equals(Object o) {
        // Compares all three strings, so a change through a setter also changes equality with
        // other elements. The casts run only after super.equals(o) returns true.
        return super.equals(o) &&
                Objects.equals(videoId, ((ElementDazn) o).videoId) &&
                Objects.equals(url, ((ElementDazn) o).url) &&
                Objects.equals(playerId, ((ElementDazn) o).playerId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel constructor reads the three fields in this same order. readString returns
        // null for fields that were never set.
        dest.writeString(videoId);
        dest.writeString(url);
        dest.writeString(playerId);
    }

    protected ElementDazn(Parcel in) {
        super(in);
        videoId = in.readString();
        url = in.readString();
        playerId = in.readString();
    }

    public static final Parcelable.Creator<ElementDazn> CREATOR = new Parcelable.Creator<ElementDazn>() {
        @Override
        public ElementDazn createFromParcel(Parcel source) {
            return new ElementDazn(source);
        }

        @Override
        public ElementDazn[] newArray(int size) {
            return new ElementDazn[size];
        }
    };
}
