/*
 * Extends the base rating with five nullable strings: manager, year, duration, nationality and
 * actors. writeToParcel writes the three base fields in the base class's order, then the five
 * extras. This class's own CREATOR reads eight values in exactly that sequence, so an instance
 * taken from a parcel comes back as a RatingCinemaCell rather than a plain RatingCell.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

class RatingCinemaCell
    constructor(override val name: String? = null,
                override val rating: Float = 0f,
                override val genre: String? = null,
                val manager: String? = null,
                val year: String? = null,
                val duration: String? = null,
                val nationality: String? = null,
                val actors: String? = null): RatingCell(name, rating, genre), Parcelable{

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(name)
            writeFloat(rating)
            writeString(genre)
            // Any field added here must be read at the same position in createFromParcel, or every
            // later value shifts into the wrong parameter.
            writeString(manager)
            writeString(year)
            writeString(duration)
            writeString(nationality)
            writeString(actors)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RatingCinemaCell> {
            override fun createFromParcel(parcel: Parcel) = RatingCinemaCell(
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<RatingCinemaCell>(size)
        }
    }
}
