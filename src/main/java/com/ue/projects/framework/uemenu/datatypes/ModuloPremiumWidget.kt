/*
 * Writes the premium block into a Parcel field by field and rebuilds it through CREATOR in the
 * same order, which is how MenuItem carries its moduloPremiumWidgets list.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * Premium subscription block of a section list. description is HTML.
 */
data class ModuloPremiumWidget(
        override val position: Int,
        override val contarParaDFP: Boolean = false,
        val title: String,
        val description: String,
        val iconUrl: String
) : CustomView(position, contarParaDFP), Parcelable {

    /**
     * The layout is position, flag, title, description, iconUrl. createFromParcel must read in
     * exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        // The flag goes in as 1 or 0 because createFromParcel turns it back with readInt() != 0.
        parcel.writeInt(if(contarParaDFP) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(iconUrl)
    }

    companion object CREATOR : Parcelable.Creator<ModuloPremiumWidget> {
        override fun createFromParcel(parcel: Parcel): ModuloPremiumWidget {
            // The three strings are unwrapped with !! since the properties are non-null, so
            // writeToParcel never writes null for them.
            return ModuloPremiumWidget(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ModuloPremiumWidget?> {
            return arrayOfNulls(size)
        }
    }
}
