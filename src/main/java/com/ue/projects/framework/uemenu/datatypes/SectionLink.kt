package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * Link from a section list to another section (idParent/idNav, or linkUrl), drawn as a text and
 * an image; the Dark image fields are used with the dark theme. Widths and heights are the image's
 * pixel size, and an image is shown only when both are above zero.
 */
data class SectionLink(
        override val position: Int,
        override val contarParaDFP: Boolean = false,
        val idParent: String?,
        val idNav: String?,
        val linkUrl: String?,
        val text: String? = null,
        val imageUrl: String? = null,
        val imageWidth: Int = 0,
        val imageHeight: Int = 0,
        val imageUrlDark: String? = null,
        val imageWidthDark: Int = 0,
        val imageHeightDark: Int = 0
) : CustomView(position, contarParaDFP), Parcelable {

    /**
     * A link with no text or image, as built for the header link of a flex widget.
     */
    constructor(position: Int, idParent: String?, idNav: String?, linkUrl: String?)
            : this(position, false, idParent, idNav, linkUrl)

    /**
     * The layout is position, flag, idParent, idNav, linkUrl, text, imageUrl, imageWidth,
     * imageHeight, imageUrlDark, imageWidthDark, imageHeightDark. createFromParcel must read in
     * exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeInt(if(contarParaDFP) 1 else 0)
        // The three link fields may be null, and readString gives them back as null, so they are
        // read without !!.
        parcel.writeString(idParent)
        parcel.writeString(idNav)
        parcel.writeString(linkUrl)
        parcel.writeString(text)
        parcel.writeString(imageUrl)
        // Sizes default to 0, which keeps the image hidden. A 300 by 0 image is not shown, because
        // both sizes must be above zero.
        parcel.writeInt(imageWidth)
        parcel.writeInt(imageHeight)
        // The dark set follows the light set in the same order: url, width, height.
        parcel.writeString(imageUrlDark)
        parcel.writeInt(imageWidthDark)
        parcel.writeInt(imageHeightDark)
    }

    companion object CREATOR : Parcelable.Creator<SectionLink> {
        override fun createFromParcel(parcel: Parcel): SectionLink {
            // There are twelve positional arguments, and several ints sit next to each other. A
            // change of order here would silently put values into the wrong fields instead of
            // failing.
            return SectionLink(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SectionLink?> {
            return arrayOfNulls(size)
        }
    }
}
