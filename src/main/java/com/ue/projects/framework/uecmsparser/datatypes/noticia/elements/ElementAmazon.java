/*
 * Stores a product code together with a three-state validity flag as one article element, and
 * passes both through a Parcel after the parent's data. The flag is a Boolean object rather than a
 * primitive, so null stays distinct from false.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * An Amazon product, identified by its ASIN. valid is null until the product service has
 * answered for it, then true or false.
 */
public class ElementAmazon extends ParrafoElement {

    private String asin;
    private Boolean valid;

    public ElementAmazon(String asin, Boolean valid) {
        this.asin = asin;
        this.valid = valid;
    }

    public String getAsin() {
        return asin;
    }

    public Boolean getValid() {
        return valid;
    }

    @Override
    public boolean equals(Object o) {
        // Two items match only when both the code and the flag agree, so an unchecked item (null)
        // never equals one found invalid (false).
        return super.equals(o) &&
                Objects.equals(asin, ((ElementAmazon) o).asin) &&
                Objects.equals(valid, ((ElementAmazon) o).valid);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(asin);
        // writeValue records the value's type together with the value, so null, true and false
        // each come back as written, which a primitive write could not do for null.
        dest.writeValue(valid);
    }

    protected ElementAmazon(Parcel in) {
        super(in);
        asin = in.readString();
        // readValue returns Object, so the cast is needed. This line must follow the asin read to
        // match the write order.
        valid = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ElementAmazon> CREATOR = new Parcelable.Creator<ElementAmazon>() {
        @Override
        public ElementAmazon createFromParcel(Parcel source) {
            return new ElementAmazon(source);
        }

        @Override
        public ElementAmazon[] newArray(int size) {
            return new ElementAmazon[size];
        }
    };
}
