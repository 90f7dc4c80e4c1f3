/*
 * Carries an int position and a contarParaDFP flag and parcels them as two ints; the widget
 * subclasses shown override both properties and begin their own parcels with the same two ints.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

open class CustomView(
        open val position: Int,
        open val contarParaDFP: Boolean = false
) : Parcelable {

    /**
     * Java-style boolean getter over the overridable property.
     */
    fun isContarParaDFP(): Boolean = contarParaDFP

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeInt(if(contarParaDFP) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomView> {
        override fun createFromParcel(parcel: Parcel): CustomView {
            return CustomView(parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CustomView?> {
            return arrayOfNulls(size)
        }
    }
}
