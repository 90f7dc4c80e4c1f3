package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * Block of a section list filled from its own JSON feed (jsonUrl): a header with title, optional
 * link and icon, then the feed's entries in groups of rows. The colours must be valid colour
 * strings ("#rrggbb"), cellDesign is "vertical" or any other value for the horizontal cell, and
 * params maps the logical fields "texto1", "texto2", "imagen" and "url" to the feed's own keys.
 * The header link opens idParent/idNav or linkUrl.
 */
data class FlexWidget(
        override val position: Int,
        override val contarParaDFP: Boolean = false,
        val title: String,
        val link: String,
        val titleBgColor: String,
        val titleColor: String,
        val linkColor: String,
        val iconUrl: String,
        val idParent: String,
        val idNav: String,
        val linkUrl: String,
        val jsonUrl: String,
        val rows: Int,
        val cellDesign: String,
        val textCellColor: String,
        val bgCellColor: String,
        val params: Map<String, String>?
) : CustomView(position, contarParaDFP), Parcelable {

    /**
     * The layout is position, flag, the twelve strings in declaration order with rows after
     * jsonUrl, then params as a size (-1 for null) followed by its key/value pairs.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        // The flag is written as 1 or 0, and createFromParcel reads any non-zero value as true.
        parcel.writeInt(if(contarParaDFP) 1 else 0)
        // Every string here is a non-null property, so the !! on each read in createFromParcel
        // holds for parcels written by this method.
        parcel.writeString(title)
        parcel.writeString(link)
        parcel.writeString(titleBgColor)
        parcel.writeString(titleColor)
        parcel.writeString(linkColor)
        parcel.writeString(iconUrl)
        parcel.writeString(idParent)
        parcel.writeString(idNav)
        parcel.writeString(linkUrl)
        parcel.writeString(jsonUrl)
        // rows sits between jsonUrl and cellDesign, and moving it would shift every later read.
        parcel.writeInt(rows)
        parcel.writeString(cellDesign)
        parcel.writeString(textCellColor)
        parcel.writeString(bgCellColor)
        // The property is copied to a local val so the null check smart-casts.
        val params = this.params
        if (params == null) {
            // -1 tells null apart from an empty map, which is written as 0 and read back as an
            // empty map.
            parcel.writeInt(-1)
        } else {
            // For example, params {"texto1" to "titulo"} is written as 1, "texto1", "titulo".
            parcel.writeInt(params.size)
            for ((key, value) in params) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FlexWidget> {
        override fun createFromParcel(parcel: Parcel): FlexWidget {
            // The arguments are positional and follow writeToParcel's order; contarParaDFP has a
            // default but is still read and passed here.
            return FlexWidget(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    readParams(parcel)
            )
        }

        private fun readParams(parcel: Parcel): Map<String, String>? {
            val size = parcel.readInt()
            // Any negative size means the map was null.
            if (size < 0) return null
            // LinkedHashMap keeps the written order.
            val params = LinkedHashMap<String, String>()
            for (i in 0 until size) {
                // The key is read before its value, in the same order they were written.
                params[parcel.readString()!!] = parcel.readString()!!
            }
            return params
        }

        override fun newArray(size: Int): Array<FlexWidget?> {
            return arrayOfNulls(size)
        }
    }
}
