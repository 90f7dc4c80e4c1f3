package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * The parsed menu: app name, version, the tree of top-level items and the "conf" settings, all
 * values as strings.
 */
class MenuConfiguration() : Parcelable {

    var app: String? = null
    var version: String? = null
    var items: ArrayList<MenuItem>? = null
    var conf: MutableMap<String, String>? = null

    /** Number of top-level items. */
    fun size(): Int {
        // A null items list counts as 0, the same as an empty one.
        return items?.size ?: 0
    }

    /**
     * The whole tree flattened depth first: each item followed by its children.
     */
    fun getAsUniqueList(): ArrayList<MenuItem> {
        val list = ArrayList<MenuItem>()
        // A null items list gives an empty result, never null.
        items?.let { addWithChildren(list, it) }
        return list
    }

    /**
     * Only the top-level items, in a new list; their children stay reachable through each item.
     */
    fun getAsUniqueListDirectChilds(): ArrayList<MenuItem> {
        return ArrayList(items ?: emptyList())
    }

    private fun addWithChildren(list: ArrayList<MenuItem>, items: List<MenuItem>) {
        for (item in items) {
            list.add(item)
            // Recursion goes as deep as the tree. Items A (with child B) and C give A, B, C.
            addWithChildren(list, item.children)
        }
    }

    /**
     * The layout is app, version, items, then conf as a size (-1 for null) followed by its
     * key/value pairs.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(app)
        parcel.writeString(version)
        // writeTypedList accepts a null list, which createTypedArrayList reads back as null.
        parcel.writeTypedList(items)
        val conf = this.conf
        if (conf == null) {
            parcel.writeInt(-1)
        } else {
            parcel.writeInt(conf.size)
            for ((key, value) in conf) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    private constructor(parcel: Parcel) : this() {
        app = parcel.readString()
        version = parcel.readString()
        // Top-level items come back with a null parent; MenuItem restores parents only for its own
        // children.
        items = parcel.createTypedArrayList(MenuItem.CREATOR)
        val size = parcel.readInt()
        // A negative size leaves conf null, matching the -1 written for a null map.
        if (size >= 0) {
            val map = LinkedHashMap<String, String>()
            for (i in 0 until size) {
                // Keys and values are non-null by type, so the !! holds for anything this class
                // wrote.
                map[parcel.readString()!!] = parcel.readString()!!
            }
            conf = map
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuConfiguration> {
        override fun createFromParcel(parcel: Parcel): MenuConfiguration {
            return MenuConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<MenuConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
