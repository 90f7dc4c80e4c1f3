/*
 * Holds a signature's name and location, which are set through setters after the no-argument
 * constructor. equals and hashCode use both fields, and the parcel writes and reads them with name
 * first and location second.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * An author's signature: the name and, optionally, where to find them (a place or a social
 * handle).
 */
public class FirmaItem implements Parcelable {

    private String name;
    private String location;

    public FirmaItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // A location that is null on both sides counts as equal, so signatures without a place
        // still match by name.
        return Objects.equals(name, ((FirmaItem) o).name) &&
                Objects.equals(location, ((FirmaItem) o).location);
    }

    @Override
    public int hashCode() {
        // Depends on both mutable fields. Changing name or location while a FirmaItem sits in a
        // hash-based set or map makes it unfindable there.
        return Objects.hash(name, location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(location);
    }

    /**
     * Reads name before location, matching writeToParcel; swapping the order on either side alone
     * swaps the two values.
     */
    protected FirmaItem(Parcel in) {
        name = in.readString();
        location = in.readString();
    }

    public static final Parcelable.Creator<FirmaItem> CREATOR = new Parcelable.Creator<FirmaItem>() {
        @Override
        public FirmaItem createFromParcel(Parcel source) {
            return new FirmaItem(source);
        }

        @Override
        public FirmaItem[] newArray(int size) {
            return new FirmaItem[size];
        }
    };
}
