/*
 * Extends the base rating with two nullable strings, company and interpreter. The parcel layout is
 * string, float, string, string, string: the three base fields first, then the two extras. Its
 * CREATOR reads five values in that order to rebuild a RatingMusicCell.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

class RatingMusicCell constructor(
        override val name: String? = null,
        override val rating: Float = 0f,
        override val genre: String? = null,
        val company: String? = null,
        val interpreter: String? = null): RatingCell(name, rating, genre), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(name)
            writeFloat(rating)
            writeString(genre)
            writeString(company)
            writeString(interpreter)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RatingMusicCell> {
            // Each readString may return null, which the nullable constructor parameters accept.
            override fun createFromParcel(parcel: Parcel) = RatingMusicCell(
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<RatingMusicCell>(size)
        }
    }
}
