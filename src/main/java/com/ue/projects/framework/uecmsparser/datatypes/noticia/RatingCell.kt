/*
 * Holds a name, a float rating and a genre as a CMS cell, and writes them to an Android Parcel as
 * string, float, string. The CREATOR reads the same three values back in that order to rebuild the
 * cell.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

open class RatingCell(
        open val name: String? = null,
        open val rating: Float,
        open val genre: String? = null): CMSCell(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(name)
            writeFloat(rating)
            writeString(genre)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RatingCell> {
            override fun createFromParcel(parcel: Parcel) = RatingCell(
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<RatingCell>(size)
        }
    }
}
