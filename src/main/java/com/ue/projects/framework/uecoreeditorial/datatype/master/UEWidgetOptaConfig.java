/*
 * Holds whether a widget is enabled and its URL, as a Parcelable so it can be passed between
 * Android components.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import android.os.Parcel;
import android.os.Parcelable;

public class UEWidgetOptaConfig implements Parcelable {

    /**
     * A boxed Boolean, so enabled can also be unset (null); writeValue and readValue carry that
     * null through the parcel.
     */
    private Boolean mEnabled;
    private String mUrl;

    public UEWidgetOptaConfig() {
    }

    public UEWidgetOptaConfig(Boolean enabled, String url) {
        this.mEnabled = enabled;
        this.mUrl = url;
    }

    public Boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(Boolean enabled) {
        mEnabled = enabled;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.mEnabled);
        dest.writeString(this.mUrl);
    }

    protected UEWidgetOptaConfig(Parcel in) {
        // Must read in the same order writeToParcel writes: the enabled value first, then the URL.
        this.mEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mUrl = in.readString();
    }

    public static final Parcelable.Creator<UEWidgetOptaConfig> CREATOR = new Parcelable.Creator<UEWidgetOptaConfig>() {
        @Override
        public UEWidgetOptaConfig createFromParcel(Parcel source) {
            return new UEWidgetOptaConfig(source);
        }

        @Override
        public UEWidgetOptaConfig[] newArray(int size) {
            return new UEWidgetOptaConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
