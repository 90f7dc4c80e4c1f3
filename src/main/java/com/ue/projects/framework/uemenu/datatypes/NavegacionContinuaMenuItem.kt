package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * One page of a section's continuous navigation: the list URL to load next and how many elements
 * that page adds. MenuItem carries an array of these in its parcel.
 */
data class NavegacionContinuaMenuItem(
        val url: String,
        val numElementos: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // url comes before numElementos, and createFromParcel reads them in that same order.
        parcel.writeString(url)
        parcel.writeInt(numElementos)
    }

    override fun describeContents(): Int {
        // 0 because none of the fields is a file descriptor.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavegacionContinuaMenuItem> {
        override fun createFromParcel(parcel: Parcel): NavegacionContinuaMenuItem {
            // url is a non-null property, so it was always written as a real string.
            return NavegacionContinuaMenuItem(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<NavegacionContinuaMenuItem?> {
            return arrayOfNulls(size)
        }
    }
}
