/*
 * Extends the base rating with two nullable strings, locale and price, and four sub-scores that
 * default to 0f. Serialisation writes the base name, rating and genre first, then the two strings,
 * then the four floats. createFromParcel mirrors that order with matching readString and readFloat
 * calls, so reordering either side alone assigns values to the wrong fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

class RatingGastroCell constructor(
        override val name: String? = null,
        override val rating: Float = 0f,
        override val genre: String? = null,
        val locale: String? = null,
        val price: String? = null,
        val ratingKitchen: Float = 0f,
        val ratingWinery: Float = 0f,
        val ratingService: Float = 0f,
        val ratingDecoration: Float = 0f): RatingCell(name, rating, genre), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(name)
            writeFloat(rating)
            writeString(genre)
            writeString(locale)
            writeString(price)
            // A sub-score never passed to the constructor stays 0f and is written that way, so a
            // reader cannot tell it from a real zero score.
            writeFloat(ratingKitchen)
            writeFloat(ratingWinery)
            writeFloat(ratingService)
            writeFloat(ratingDecoration)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RatingGastroCell> {
            override fun createFromParcel(parcel: Parcel) = RatingGastroCell(
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat())
            override fun newArray(size: Int) = arrayOfNulls<RatingGastroCell>(size)
        }
    }
}
