/*
 * Holds one resized image variant as a value that is set only by the constructor. equals and
 * hashCode both use all four fields, so equal clips hash alike. It also flattens to an Android
 * Parcel and back: writeToParcel and the Parcel constructor handle the fields in the same order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One resized copy of an image: its name (for example "medium" or "large"), its URL, the size it
 * was cut for (null when it has none) and its width in pixels.
 */
public class Clip implements Parcelable {

    private String name;
    private String url;
    /**
     * Boxed so that it can be null, which keeps a missing size apart from 0.
     */
    private Integer size;
    private int w;

    public Clip(String name, String url, Integer size, int w) {
        this.name = name;
        this.url = url;
        this.size = size;
        this.w = w;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Integer getSize() {
        return size;
    }

    public int getW() {
        return w;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Clip clip = (Clip) o;
        return w == clip.w && Objects.equals(name, clip.name) && Objects.equals(url, clip.url) && Objects.equals(size, clip.size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url, size, w);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        // writeValue records a type tag along with the value, so a null size survives the round
        // trip, and readValue below returns it as null.
        dest.writeValue(size);
        dest.writeInt(w);
    }

    protected Clip(Parcel in) {
        name = in.readString();
        url = in.readString();
        // The read order must match writeToParcel exactly: name, url, size, w. Changing one side
        // alone shifts every later field.
        size = (Integer) in.readValue(Integer.class.getClassLoader());
        w = in.readInt();
    }

    public static final Parcelable.Creator<Clip> CREATOR = new Parcelable.Creator<Clip>() {
        @Override
        public Clip createFromParcel(Parcel source) {
            return new Clip(source);
        }

        @Override
        public Clip[] newArray(int size) {
            return new Clip[size];
        }
    };
}
