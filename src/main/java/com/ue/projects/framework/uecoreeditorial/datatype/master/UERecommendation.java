/*
 * Holds the identifiers for a recommendation slot and lets it travel between Android components as
 * a Parcelable. It keeps separate phone and tablet ids and sponsored values, plus two positions.
 * The parcel constructor must read the fields in exactly the order writeToParcel writes them: five
 * strings, then the two ints.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import android.os.Parcel;
import android.os.Parcelable;

public class UERecommendation implements Parcelable {

    private String mPartnerKey;
    private String mIdPhone;
    private String mSponsoredPhone;
    private String mIdTablet;
    private String mSponsoredTablet;
    private int mIndex;
    private int mSponsoredIndex;

    /**
     * Leaves the strings null and both indexes 0 until the setters are called.
     */
    public UERecommendation() {
    }

    /**
     * A Parcel carries no field names, so reading in any other order would shift values into the
     * wrong fields.
     */
    protected UERecommendation(Parcel in) {
        mPartnerKey = in.readString();
        mIdPhone = in.readString();
        mSponsoredPhone = in.readString();
        mIdTablet = in.readString();
        mSponsoredTablet = in.readString();
        mIndex = in.readInt();
        mSponsoredIndex = in.readInt();
    }

    public String getPartnerKey() {
        return mPartnerKey;
    }

    public void setPartnerKey(String partnerKey) {
        mPartnerKey = partnerKey;
    }

    public String getIdPhone() {
        return mIdPhone;
    }

    public void setIdPhone(String idPhone) {
        mIdPhone = idPhone;
    }

    public String getSponsoredPhone() {
        return mSponsoredPhone;
    }

    public void setSponsoredPhone(String sponsoredPhone) {
        mSponsoredPhone = sponsoredPhone;
    }

    public String getIdTablet() {
        return mIdTablet;
    }

    public void setIdTablet(String idTablet) {
        mIdTablet = idTablet;
    }

    public String getSponsoredTablet() {
        return mSponsoredTablet;
    }

    public void setSponsoredTablet(String sponsoredTablet) {
        mSponsoredTablet = sponsoredTablet;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getSponsoredIndex() {
        return mSponsoredIndex;
    }

    public void setSponsoredIndex(int sponsoredIndex) {
        mSponsoredIndex = sponsoredIndex;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPartnerKey);
        parcel.writeString(mIdPhone);
        parcel.writeString(mSponsoredPhone);
        parcel.writeString(mIdTablet);
        parcel.writeString(mSponsoredTablet);
        parcel.writeInt(mIndex);
        parcel.writeInt(mSponsoredIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel; newArray gives an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UERecommendation> CREATOR = new Creator<UERecommendation>() {
        @Override
        public UERecommendation createFromParcel(Parcel parcel) {
            return new UERecommendation(parcel);
        }

        @Override
        public UERecommendation[] newArray(int i) {
            return new UERecommendation[i];
        }
    };
}
