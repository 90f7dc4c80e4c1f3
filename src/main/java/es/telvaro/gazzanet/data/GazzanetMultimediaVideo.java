/*
 * Extends the parser's video with four extra strings and carries them through a Parcel, so the
 * whole video survives being put into an Intent or Bundle. The parent's fields travel first and
 * the four strings follow in a fixed order.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;

/**
 * A video of an article: either a media file (videoUrl) with its thumbnail (imageUrl), or an
 * embedded player given as HTML (htmlContent) to load against baseUrl.
 */
public class GazzanetMultimediaVideo extends MultimediaVideo {

    private String videoUrl;
    private String imageUrl;
    private String htmlContent;
    private String baseUrl;

    public GazzanetMultimediaVideo() {
        super();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data has to come first, because the Parcel constructor reads it back
        // through super(in) before reading the four strings.
        super.writeToParcel(dest, flags);
        // The write order videoUrl, imageUrl, htmlContent, baseUrl must match the read order in
        // the Parcel constructor. Reordering one side would swap values on the way back. A null
        // string is written as null and read back as null.
        dest.writeString(videoUrl);
        dest.writeString(imageUrl);
        dest.writeString(htmlContent);
        dest.writeString(baseUrl);
    }

    protected GazzanetMultimediaVideo(Parcel in) {
        super(in);
        this.videoUrl = in.readString();
        this.imageUrl = in.readString();
        this.htmlContent = in.readString();
        this.baseUrl = in.readString();
    }

    /**
     * Android uses this to rebuild instances of this subclass from a Parcel, through the protected
     * constructor.
     */
    public static final Parcelable.Creator<GazzanetMultimediaVideo> CREATOR = new Parcelable.Creator<GazzanetMultimediaVideo>() {
        @Override
        public GazzanetMultimediaVideo createFromParcel(Parcel in) {
            return new GazzanetMultimediaVideo(in);
        }

        @Override
        public GazzanetMultimediaVideo[] newArray(int size) {
            return new GazzanetMultimediaVideo[size];
        }
    };
}
