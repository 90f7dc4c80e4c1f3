/*
 * Pairs a qualification position and type with an optional APIColor and parcels them, writing the
 * color's strings inline after a 0/1 presence flag.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class PositionAPIColor(
        var qualificationPosition: Int = -1,
        var qualificationType: String? = null,
        var color: APIColor? = null
): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(qualificationPosition)
        parcel.writeString(qualificationType)
        // The local copy lets the compiler smart-cast the mutable property to non-null.
        val color = this.color
        // A 0 marks a missing color; a 1 is followed by the light and dark strings that APIColor
        // writes.
        if (color == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            color.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PositionAPIColor> {
        override fun createFromParcel(parcel: Parcel): PositionAPIColor {
            return PositionAPIColor(
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else APIColor.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PositionAPIColor?> {
            return arrayOfNulls(size)
        }
    }
}
