/*
 * A CustomView with no fields of its own, parceled as its position followed by the contarParaDFP
 * flag stored as an int.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class BlogsWidget(
        override val position: Int,
        override val contarParaDFP: Boolean = false
) : CustomView(position, contarParaDFP), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        // The flag is written as 1 or 0, and the creator turns any nonzero int back into true.
        parcel.writeInt(if(contarParaDFP) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<BlogsWidget> {
        override fun createFromParcel(parcel: Parcel): BlogsWidget {
            return BlogsWidget(parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<BlogsWidget?> {
            return arrayOfNulls(size)
        }
    }
}
