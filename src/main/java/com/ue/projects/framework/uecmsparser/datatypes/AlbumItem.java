package com.ue.projects.framework.uecmsparser.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo album: the common fields, with its images in the multimedia map.
 */
public class AlbumItem extends CMSItem {

    public AlbumItem() {
    }

    /**
     * An album has no fields of its own, so it reads exactly what CMSItem writes.
     */
    protected AlbumItem(Parcel in) {
        super(in);
    }

    /**
     * Albums are read back by class name, so this CREATOR is what returns an AlbumItem.
     */
    public static final Parcelable.Creator<AlbumItem> CREATOR = new Parcelable.Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel source) {
            return new AlbumItem(source);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
}
