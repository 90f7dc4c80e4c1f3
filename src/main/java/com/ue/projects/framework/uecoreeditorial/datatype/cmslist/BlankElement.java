package com.ue.projects.framework.uecoreeditorial.datatype.cmslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

/**
 * Placeholder row at the end of a list while the next continuous-navigation page loads. Its type
 * is TYPE_BLANK, so code comparing getType() never meets a null.
 */
public class BlankElement extends CMSItem {

    public static final String TYPE_BLANK = "blank";

    /**
     * Android reads this CREATOR field to rebuild a BlankElement from a parcel, so it must stay
     * public and static.
     */
    public static final Parcelable.Creator<BlankElement> CREATOR = new Parcelable.Creator<BlankElement>() {
        @Override
        public BlankElement createFromParcel(Parcel in) {
            return new BlankElement(in);
        }

        @Override
        public BlankElement[] newArray(int size) {
            return new BlankElement[size];
        }
    };

    public BlankElement() {
        this.type = TYPE_BLANK;
    }

    /**
     * Adds no fields to the parent's parcel.
     */
    protected BlankElement(Parcel in) {
        // Restores only what CMSItem reads from the parcel. Unlike the no-argument constructor, it
        // does not assign TYPE_BLANK itself.
        super(in);
    }
}
