package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * Stories bar of a section list. The view itself comes from the list's listener; idBar tells
 * which bar it is, so an already built bar can be reused for the same id.
 */
data class StoriesWidget(
        override val position: Int,
        override val contarParaDFP: Boolean = false,
        val idBar: String
) : CustomView(position, contarParaDFP), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeInt(if(contarParaDFP) 1 else 0)
        // idBar is non-null, so the !! on read holds for parcels written here.
        parcel.writeString(idBar)
    }

    companion object CREATOR : Parcelable.Creator<StoriesWidget> {
        override fun createFromParcel(parcel: Parcel): StoriesWidget {
            // Reads position, flag and idBar in the order writeToParcel writes them.
            return StoriesWidget(parcel.readInt(), parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<StoriesWidget?> {
            return arrayOfNulls(size)
        }
    }
}
