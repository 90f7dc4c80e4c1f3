package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad slot placed inside the article body. It carries no data: the slot's configuration comes
 * from the ad structure.
 */
public class ElementAd extends ParrafoElement {

    public ElementAd() {
    }

    /**
     * Only the base fields are in the parcel. The CREATOR is still needed so the paragraph can
     * rebuild this subclass.
     */
    protected ElementAd(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ElementAd> CREATOR = new Parcelable.Creator<ElementAd>() {
        @Override
        public ElementAd createFromParcel(Parcel source) {
            return new ElementAd(source);
        }

        @Override
        public ElementAd[] newArray(int size) {
            return new ElementAd[size];
        }
    };
}
