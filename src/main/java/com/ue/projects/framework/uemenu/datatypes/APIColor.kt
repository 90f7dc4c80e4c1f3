/*
 * Holds nullable light and dark color strings and copies them through an Android Parcel.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class APIColor(
    var light: String? = null,
    var dark: String? = null
): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(light)
        parcel.writeString(dark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<APIColor> {
        override fun createFromParcel(parcel: Parcel): APIColor {
            // Kotlin evaluates arguments left to right, so the first read fills light and the
            // second fills dark; a null string round-trips as null.
            return APIColor(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<APIColor?> {
            return arrayOfNulls(size)
        }
    }
}
