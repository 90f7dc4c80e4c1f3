/*
 * Adds a URL and optional HTML to the shared media fields. equals and the parcel both extend the
 * parent's versions, appending these two strings after the parent's data.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A graphic: a URL (an image file or a page) and, optionally, the graphic's own HTML.
 */
public class MultimediaGraphic extends Multimedia {

    private String url;
    /**
     * May be null when the graphic is given only by its URL; writeString, readString and
     * Objects.equals all carry null through.
     */
    private String graphic;

    public MultimediaGraphic() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGraphic() {
        return graphic;
    }

    public void setGraphic(String graphic) {
        this.graphic = graphic;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) &&
                Objects.equals(url, ((MultimediaGraphic) o).url) &&
                Objects.equals(graphic, ((MultimediaGraphic) o).graphic);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(graphic);
    }

    /**
     * super(in) must run first because the parent's fields come before url and graphic in the
     * parcel.
     */
    protected MultimediaGraphic(Parcel in) {
        super(in);
        url = in.readString();
        graphic = in.readString();
    }

    /**
     * Rebuilds the object through the Parcel constructor, which fills in the parent's fields
     * first.
     */
    public static final Parcelable.Creator<MultimediaGraphic> CREATOR = new Parcelable.Creator<MultimediaGraphic>() {
        @Override
        public MultimediaGraphic createFromParcel(Parcel source) {
            return new MultimediaGraphic(source);
        }

        @Override
        public MultimediaGraphic[] newArray(int size) {
            return new MultimediaGraphic[size];
        }
    };
}
