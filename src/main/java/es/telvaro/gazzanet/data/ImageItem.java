/*
 * Adds one image URL to the parser's list item and carries it through a Parcel after the parent's
 * own fields.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

/**
 * A list row that only shows an image, such as the section's logo at the top of its list.
 */
public class ImageItem extends CMSItem {

    /**
     * Rebuilds an ImageItem, URL included, from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    private String urlImage;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        super(in);
        // The URL is read after super(in), mirroring writeToParcel, which writes it after the
        // parent's data. A null URL comes back as null.
        urlImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(urlImage);
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
