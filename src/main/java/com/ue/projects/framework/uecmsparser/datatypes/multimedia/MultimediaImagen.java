/*
 * Extends the shared media fields with an image URL, its dimensions and a list of Clip variants.
 * equals compares all of these on top of the parent's fields. The parcel appends url, width,
 * height and the clip list after the parent's data, and the reader takes them back in that same
 * order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An image: its URL, its size in pixels (0 when unknown) and, optionally, resized copies (clips).
 */
public class MultimediaImagen extends Multimedia {

    private String url;
    private int width;
    private int height;
    /**
     * May be null. The list is stored and returned exactly as given, so a caller that changes the
     * list returned by getClipUrls changes this object.
     */
    private ArrayList<Clip> clipUrls;

    public MultimediaImagen() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<Clip> getClipUrls() {
        return clipUrls;
    }

    public void setClipUrls(ArrayList<Clip> clipUrls) {
        this.clipUrls = clipUrls;
    }

    @Override
    public boolean equals(Object o) {
        // The clip lists are compared element by element with Clip.equals, so the same clips in a
        // different order make two images unequal.
        return super.equals(o) &&
                Objects.equals(url, ((MultimediaImagen) o).url) &&
                width == ((MultimediaImagen) o).width &&
                height == ((MultimediaImagen) o).height &&
                Objects.equals(clipUrls, ((MultimediaImagen) o).clipUrls);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        // writeTypedList writes each Clip without its class name, which is why the reader passes
        // Clip.CREATOR; a null list comes back as null.
        dest.writeTypedList(clipUrls);
    }

    protected MultimediaImagen(Parcel in) {
        super(in);
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        clipUrls = in.createTypedArrayList(Clip.CREATOR);
    }

    public static final Parcelable.Creator<MultimediaImagen> CREATOR = new Parcelable.Creator<MultimediaImagen>() {
        @Override
        public MultimediaImagen createFromParcel(Parcel source) {
            return new MultimediaImagen(source);
        }

        @Override
        public MultimediaImagen[] newArray(int size) {
            return new MultimediaImagen[size];
        }
    };
}
