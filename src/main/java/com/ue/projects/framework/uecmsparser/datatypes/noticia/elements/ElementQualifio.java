/*
 * Holds one contest URL as a paragraph element that is compared by class and URL and can be passed
 * between Android components as a Parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * An embedded Qualifio contest, shown in a web view from its URL.
 */
public class ElementQualifio extends ParrafoElement {

    private String urlQualifio;

    public ElementQualifio(String urlQualifio) {
        this.urlQualifio = urlQualifio;
    }

    public String getUrlQualifio() {
        return urlQualifio;
    }

    @Override
    public boolean equals(Object o) {
        // The cast only runs after super.equals has confirmed that both objects have the same
        // runtime class; null URLs on both sides compare equal.
        return super.equals(o) &&
                Objects.equals(urlQualifio, ((ElementQualifio) o).urlQualifio);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(urlQualifio);
    }

    protected ElementQualifio(Parcel in) {
        super(in);
        // Reads exactly the one string writeToParcel wrote after the empty base state.
        urlQualifio = in.readString();
    }

    public static final Parcelable.Creator<ElementQualifio> CREATOR = new Parcelable.Creator<ElementQualifio>() {
        @Override
        public ElementQualifio createFromParcel(Parcel source) {
            return new ElementQualifio(source);
        }

        @Override
        public ElementQualifio[] newArray(int size) {
            return new ElementQualifio[size];
        }
    };
}
