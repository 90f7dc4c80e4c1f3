/*
 * Extends the shared media fields with the video's provider, two player URLs, a publish timestamp
 * and the ad flag. The field default and the setter keep the provider non-null, so it is also
 * written, and read back, as a non-null string. equals compares every field here on top of the
 * parent's. The parcel appends these fields after the parent's data in one fixed order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A video. The provider ("youtube", "mediapro", "dazn", "graphic" or another player) decides how
 * it is shown; it is never null, since callers compare it with equals. MediaPro and DAZN videos
 * carry their player URLs. publicidad says whether a pre-roll ad may be played before it, and is
 * true unless the feed turns it off.
 */
public class MultimediaVideo extends Multimedia {

    private String videoProvider = "";
    private String urlMediaPro;
    private String urlDazn;
    /**
     * Stays 0 when never set; it is compared and parcelled exactly as given.
     */
    private long publishedAtTimestamp;
    private boolean publicidad = true;

    public MultimediaVideo() {
    }

    public String getVideoProvider() {
        return videoProvider;
    }

    public void setVideoProvider(String videoProvider) {
        // Example: setVideoProvider(null) stores "", so a later
        // getVideoProvider().equals("youtube") returns false instead of throwing.
        this.videoProvider = videoProvider != null ? videoProvider : "";
    }

    public String getUrlMediaPro() {
        return urlMediaPro;
    }

    public void setUrlMediaPro(String urlMediaPro) {
        this.urlMediaPro = urlMediaPro;
    }

    public String getUrlDazn() {
        return urlDazn;
    }

    public void setUrlDazn(String urlDazn) {
        this.urlDazn = urlDazn;
    }

    public long getPublishedAtTimestamp() {
        return publishedAtTimestamp;
    }

    public void setPublishedAtTimestamp(long publishedAtTimestamp) {
        this.publishedAtTimestamp = publishedAtTimestamp;
    }

    public boolean hasPublicidad() {
        return publicidad;
    }

    public void setPublicidad(boolean publicidad) {
        this.publicidad = publicidad;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) &&
                Objects.equals(videoProvider, ((MultimediaVideo) o).videoProvider) &&
                Objects.equals(urlMediaPro, ((MultimediaVideo) o).urlMediaPro) &&
                Objects.equals(urlDazn, ((MultimediaVideo) o).urlDazn) &&
                publishedAtTimestamp == ((MultimediaVideo) o).publishedAtTimestamp &&
                publicidad == ((MultimediaVideo) o).publicidad;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(videoProvider);
        dest.writeString(urlMediaPro);
        dest.writeString(urlDazn);
        dest.writeLong(publishedAtTimestamp);
        // The flag goes into the parcel as one byte, 1 for true and 0 for false, and the reader
        // treats any nonzero byte as true.
        dest.writeByte(publicidad ? (byte) 1 : (byte) 0);
    }

    protected MultimediaVideo(Parcel in) {
        super(in);
        // Field initializers have already set videoProvider to "" and publicidad to true, but
        // these reads overwrite both with the parcelled values, in the order writeToParcel used.
        videoProvider = in.readString();
        urlMediaPro = in.readString();
        urlDazn = in.readString();
        publishedAtTimestamp = in.readLong();
        publicidad = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MultimediaVideo> CREATOR = new Parcelable.Creator<MultimediaVideo>() {
        @Override
        public MultimediaVideo createFromParcel(Parcel source) {
            return new MultimediaVideo(source);
        }

        @Override
        public MultimediaVideo[] newArray(int size) {
            return new MultimediaVideo[size];
        }
    };
}
