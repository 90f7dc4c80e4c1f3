/*
 * A CustomView that adds mobile and tablet URLs and heights and copies all six values through a
 * Parcel. writeToParcel and createFromParcel must keep the same order: position, flag, the two URL
 * strings, then the two height ints.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class HtmlWidget(
        override val position: Int,
        override val contarParaDFP: Boolean = false,
        val urlMobile: String,
        val urlTablet: String,
        val heightMobile: Int,
        val heightTablet: Int
) : CustomView(position, contarParaDFP), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeInt(if(contarParaDFP) 1 else 0)
        parcel.writeString(urlMobile)
        parcel.writeString(urlTablet)
        // Heights are written as is, so any int, negative ones included, round-trips unchanged.
        parcel.writeInt(heightMobile)
        parcel.writeInt(heightTablet)
    }

    companion object CREATOR : Parcelable.Creator<HtmlWidget> {
        override fun createFromParcel(parcel: Parcel): HtmlWidget {
            return HtmlWidget(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HtmlWidget?> {
            return arrayOfNulls(size)
        }
    }
}
