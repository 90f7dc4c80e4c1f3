/*
 * Holds a player URL that is set after construction, compared by class and URL and written to an
 * Android Parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A MediaPro video player, loaded from its URL.
 */
public class ElementMediaPro extends ParrafoElement {

    private String url;

    /**
     * Leaves url null; callers fill it in through setUrl.
     */
    public ElementMediaPro() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        // Because setUrl can change url, equality reflects its current value. The inherited
        // hashCode depends on class only, so it does not change along with url.
        return super.equals(o) &&
                Objects.equals(url, ((ElementMediaPro) o).url);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }

    protected ElementMediaPro(Parcel in) {
        super(in);
        // Same single-string layout that writeToParcel produces.
        url = in.readString();
    }

    public static final Parcelable.Creator<ElementMediaPro> CREATOR = new Parcelable.Creator<ElementMediaPro>() {
        @Override
        public ElementMediaPro createFromParcel(Parcel source) {
            return new ElementMediaPro(source);
        }

        @Override
        public ElementMediaPro[] newArray(int size) {
            return new ElementMediaPro[size];
        }
    };
}
