/*
 * Describes a blog entry as a data class of eight nullable strings plus a nullable showInModule
 * flag, and makes it Parcelable. The strings are written and read back in declaration order. The
 * flag then follows as one or two ints, so that null survives the round trip.
 */
package com.ue.projects.framework.uecoreeditorial.datatype

import android.os.Parcel
import android.os.Parcelable

data class BlogItem(val id: String?, val name: String?, val author: String?, val section:String?, val url: String?, val image: String?, val desc: String?, val rss: String?, val showInModule: Boolean? = true) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            writeString(name)
            writeString(author)
            writeString(section)
            writeString(url)
            writeString(image)
            writeString(desc)
            writeString(rss)
            // presence flag, followed by the value only when present
            if (showInModule == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (showInModule) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BlogItem> = object : Parcelable.Creator<BlogItem> {
            // The last argument reads the presence int first, and 0 gives null. Otherwise a second
            // int is read; for example, true is written as 1,1 and reads back as true.
            override fun createFromParcel(parcel: Parcel) = with(parcel) { BlogItem(readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(),  if (readInt() == 0) null else readInt() != 0) }

            override fun newArray(size: Int) = arrayOfNulls<BlogItem>(size)
        }

    }
}
