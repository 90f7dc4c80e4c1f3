/*
 * Holds a summary box's four strings as one article element and carries them through an Android
 * Parcel after the parent's own data. The public constructor or the Parcel constructor sets the
 * fields, and the class has no setters. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

import java.util.Objects;

/**
 * A summary box inside the article: a title (optionally linked), a body (HTML) and, optionally,
 * the id of a media entry of the article's multimedia map.
 */
public class Sumario extends ParrafoElement {

    private String title;
    private String body;
    private String link;
    private String idMultimedia;

    public Sumario(String title, String body, String link, String idMultimedia) {
        this.title = title;
        this.body = body;
        this.link = link;
        this.idMultimedia = idMultimedia;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    public String getIdMultimedia() {
        return idMultimedia;
    }

    @Override
    public boolean equals(Object o) {
        // The casts run only once super.equals(o) has returned true, because && stops at the first
        // false term. Objects.equals treats two nulls as equal, so two boxes without a link or
        // media id can still match.
        return super.equals(o) &&
                Objects.equals(title, ((Sumario) o).title) &&
                Objects.equals(body, ((Sumario) o).body) &&
                Objects.equals(link, ((Sumario) o).link) &&
                Objects.equals(idMultimedia, ((Sumario) o).idMultimedia);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Fields go out in the order title, body, link, idMultimedia, and the Parcel constructor
        // reads them back in that order. writeString and readString keep null, so an absent link
        // stays null after the trip.
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(link);
        dest.writeString(idMultimedia);
    }

    protected Sumario(Parcel in) {
        super(in);
        title = in.readString();
        body = in.readString();
        link = in.readString();
        idMultimedia = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild a Sumario from a Parcel.
     */
    public static final Parcelable.Creator<Sumario> CREATOR = new Parcelable.Creator<Sumario>() {
        @Override
        public Sumario createFromParcel(Parcel source) {
            return new Sumario(source);
        }

        @Override
        public Sumario[] newArray(int size) {
            return new Sumario[size];
        }
    };
}
