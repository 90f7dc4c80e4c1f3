/*
 * Value type for an ad's width and height plus a size hash string, which Android can pass between
 * components as a Parcelable. Equality and hashing use only width and height. Two sizes that
 * differ only in sizeHash therefore count as the same key in sets and maps.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdSize implements Parcelable {

    private int height;
    private int width;

    private String sizeHash;

    public UEAdSize(int width, int height, String sizeHash) {
        this.width = width;
        this.height = height;
        this.sizeHash = sizeHash;
    }

    public UEAdSize() {
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof UEAdSize)) {
            return false;
        }

        UEAdSize oAdSize = (UEAdSize) o;
        return this.width == oAdSize.width && this.height == oAdSize.height;
    }

    @Override
    public int hashCode() {
        // Ignores sizeHash to stay consistent with equals. For example, 320x50 gives 31*320+50 =
        // 9970.
        return 31 * width + height;
    }

    public String getSizeHash() {
        return sizeHash;
    }

    public void setSizeHash(String sizeHash) {
        this.sizeHash = sizeHash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes height, then width, then sizeHash, and the Parcel constructor reads them back in
        // this same order, so both must change together.
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.sizeHash);
    }

    protected UEAdSize(Parcel in) {
        this.height = in.readInt();
        this.width = in.readInt();
        this.sizeHash = in.readString();
    }

    public static final Creator<UEAdSize> CREATOR = new Creator<UEAdSize>() {
        @Override
        public UEAdSize createFromParcel(Parcel source) {
            return new UEAdSize(source);
        }

        @Override
        public UEAdSize[] newArray(int size) {
            return new UEAdSize[size];
        }
    };
}
