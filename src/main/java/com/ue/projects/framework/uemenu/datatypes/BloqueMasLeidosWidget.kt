/*
 * A CustomView that adds a title and a url, parceled in the fixed order position, flag, title,
 * url; createFromParcel reads the same four values in that order to rebuild it.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class BloqueMasLeidosWidget(
        override val position: Int,
        override val contarParaDFP: Boolean = false,
        val title: String,
        val url: String
) : CustomView(position, contarParaDFP), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeInt(if(contarParaDFP) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<BloqueMasLeidosWidget> {
        override fun createFromParcel(parcel: Parcel): BloqueMasLeidosWidget {
            return BloqueMasLeidosWidget(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BloqueMasLeidosWidget?> {
            return arrayOfNulls(size)
        }
    }
}
