/*
 * Extends a library video type with thirteen extra fields, mostly stream, image, iframe and page
 * URLs plus feed, channel and playlist identifiers, each exposed through a plain getter and
 * setter. Parcelling layers these fields after the parent's: writeToParcel lets the superclass
 * write first and then appends its own values, and the Parcel constructor lets the superclass read
 * first before taking its own values in the same order.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;

public class GazzettaVideo extends MultimediaVideo {

    private String urlMp4;
    private String urlM3u8;
    private String url;
    private String urlImage;
    private String urlReference;
    /**
     * The only numeric field; it is parcelled with writeInt and readInt rather than as a string,
     * and is 0 when never set.
     */
    private int autoPlay;
    private String mimeType;
    private String urlIframe;
    private String channel;
    private String feed;
    private String playlistId;
    private String canonicalUrl;
    private String webSection;

    public GazzettaVideo() {
        super();
    }

    public String getUrlMp4() {
        return urlMp4;
    }

    public void setUrlMp4(String urlMp4) {
        this.urlMp4 = urlMp4;
    }

    public String getUrlM3u8() {
        return urlM3u8;
    }

    public void setUrlM3u8(String urlM3u8) {
        this.urlM3u8 = urlM3u8;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlReference() {
        return urlReference;
    }

    public void setUrlReference(String urlReference) {
        this.urlReference = urlReference;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUrlIframe() {
        return urlIframe;
    }

    public void setUrlIframe(String urlIframe) {
        this.urlIframe = urlIframe;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public void setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public String getWebSection() {
        return webSection;
    }

    public void setWebSection(String webSection) {
        this.webSection = webSection;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first: the parent's fields occupy the front of the parcel, and the constructor
        // reads them back through super(in) before the subclass fields.
        super.writeToParcel(dest, flags);
        dest.writeString(urlMp4);
        dest.writeString(urlM3u8);
        dest.writeString(url);
        dest.writeString(urlImage);
        dest.writeString(urlReference);
        // autoPlay is the sixth subclass value and is an int; the constructor must call readInt at
        // the same position, or every following string is read from the wrong bytes.
        dest.writeInt(autoPlay);
        dest.writeString(mimeType);
        dest.writeString(urlIframe);
        dest.writeString(channel);
        dest.writeString(feed);
        dest.writeString(playlistId);
        dest.writeString(canonicalUrl);
        dest.writeString(webSection);
    }

    protected GazzettaVideo(Parcel in) {
        // Consumes exactly what super.writeToParcel wrote, leaving the Parcel positioned at urlMp4
        // for the reads below.
        super(in);
        this.urlMp4 = in.readString();
        this.urlM3u8 = in.readString();
        this.url = in.readString();
        this.urlImage = in.readString();
        this.urlReference = in.readString();
        this.autoPlay = in.readInt();
        this.mimeType = in.readString();
        this.urlIframe = in.readString();
        this.channel = in.readString();
        this.feed = in.readString();
        this.playlistId = in.readString();
        this.canonicalUrl = in.readString();
        this.webSection = in.readString();
    }

    /**
     * Declaring CREATOR here hides the parent's static field, so unparcelling through
     * GazzettaVideo.CREATOR yields this subclass with its extra fields instead of a plain parent
     * instance.
     */
    public static final Parcelable.Creator<GazzettaVideo> CREATOR = new Parcelable.Creator<GazzettaVideo>() {
        @Override
        public GazzettaVideo createFromParcel(Parcel in) {
            return new GazzettaVideo(in);
        }

        @Override
        public GazzettaVideo[] newArray(int size) {
            return new GazzettaVideo[size];
        }
    };
}
