/*
 * Stores one post URL as a paragraph element, compared by class and URL and carried through an
 * Android Parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * An embedded Instagram post, identified by the post's public URL (its permalink).
 */
public class ElementInstagram extends ParrafoElement {

    private String url;

    public ElementInstagram(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals treats two null URLs as equal. The cast is reached only after
        // super.equals has checked that both objects share this class.
        return super.equals(o) &&
                Objects.equals(url, ((ElementInstagram) o).url);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }

    protected ElementInstagram(Parcel in) {
        super(in);
        // This must stay the first read after super(in), since writeToParcel writes url first and
        // the base writes nothing.
        url = in.readString();
    }

    public static final Parcelable.Creator<ElementInstagram> CREATOR = new Parcelable.Creator<ElementInstagram>() {
        @Override
        public ElementInstagram createFromParcel(Parcel source) {
            return new ElementInstagram(source);
        }

        @Override
        public ElementInstagram[] newArray(int size) {
            return new ElementInstagram[size];
        }
    };
}
