package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

/**
 * One element of a paragraph (text, image, video, embed...). The base writes nothing to the
 * parcel, so subclasses read their own fields right after calling {@code super(in)}.
 */
public abstract class ParrafoElement extends CMSCell implements Parcelable {

    public ParrafoElement() {
    }

    /**
     * Reads nothing, matching writeToParcel, so a subclass's first read gets its own first field.
     */
    protected ParrafoElement(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two elements are equal only when they are of the same class; subclasses add their own
     * fields on top of this check.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass());
    }

    /**
     * Depends only on the class, so elements that are equal always share a hash.
     */
    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
