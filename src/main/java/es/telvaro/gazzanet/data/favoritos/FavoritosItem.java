/*
 * Holds one saved favourite as a CMS item. The constructor maps flat column values onto inherited
 * CMSItem fields and onto this class's own author, thumbnail URL, video flag, item URL and Kaltura
 * id. The Parcelable pair writes and reads those extra fields after the superclass's own.
 * DatabaseNoticias builds these items from stored rows, so the constructor arguments follow that
 * table's column values.
 */
package es.telvaro.gazzanet.data.favoritos;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

public class FavoritosItem extends CMSItem
{
    /**
     * Rebuilds instances through the protected Parcel constructor, so Android can recreate the
     * item when it is passed between components.
     */
    public static final Parcelable.Creator<FavoritosItem> CREATOR = new Parcelable.Creator<FavoritosItem>() {
        @Override
        public FavoritosItem createFromParcel(Parcel in) {
            return new FavoritosItem(in);
        }

        @Override
        public FavoritosItem[] newArray(int size) {
            return new FavoritosItem[size];
        }
    };

    private String mAutor;
    private String mMultimediaUrl;
    private boolean hasVideo;
    private String mItemUrl;
    private String mKalturaId;


    public FavoritosItem(String id, String section, String cintillo, String titular, String fecha, String autor, String multimediaUrl,
                         int tieneVideo, String tipoElement, String itemUrl, String kalturaId) {
        this.id = id;

        // The single section value fills both the section name and the section id.
        this.sectionName = section;
        this.sectionId = section;
        this.cintillo = cintillo;
        this.titulo = titular;
        this.publishedAt = fecha;
        this.mAutor = autor;
        this.mMultimediaUrl = multimediaUrl;
        // Only the exact value 1 counts as having video; 0 or any other number gives false.
        this.hasVideo = tieneVideo == 1;
        this.type = tipoElement;
        this.mItemUrl = itemUrl;
        this.mKalturaId = kalturaId;

    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass fields first, then author,
     * multimedia URL, item URL, Kaltura id, and finally the video flag as one byte.
     */
    protected FavoritosItem(Parcel in) {
        super(in);
        mAutor = in.readString();
        mMultimediaUrl = in.readString();
        mItemUrl = in.readString();
        mKalturaId = in.readString();
        hasVideo = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAutor);
        dest.writeString(mMultimediaUrl);
        dest.writeString(mItemUrl);
        dest.writeString(mKalturaId);
        // The boolean travels as a byte, 1 for true and 0 for false, which matches the != 0 check
        // when it is read back.
        dest.writeByte((byte) (hasVideo ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAutor() {
        return mAutor;
    }

    public void setAutor(String mAutor) {
       this.mAutor = mAutor;
    }

    public String getMultimediaUrl() {
        return mMultimediaUrl;
    }

    public void setMultimediaUrl(String mMultimediaUrl) {
       this.mMultimediaUrl = mMultimediaUrl;
    }

    public String getItemUrl() {
        return mItemUrl;
    }

    public void setItemUrl(String mItemUrl) {
       this.mItemUrl = mItemUrl;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean value) {
        this.hasVideo = value;
    }

    @Override
    public String toString() {
        // Shows only the id in single quotes, e.g. '123' for id 123.
        return "'" + id + "'";
    }

    public String getKalturaId() {
        return mKalturaId;
    }

    public void setKalturaId(String mKalturaId) {
        this.mKalturaId = mKalturaId;
    }


}
