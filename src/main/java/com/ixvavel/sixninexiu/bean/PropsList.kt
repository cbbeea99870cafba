/*
 * PropsList parcels a title together with a list of Props. It delegates each element to
 * Props.CREATOR, so it follows the field order Props defines.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

data class PropsList(
    val list: List<Props>?,
    val title: String?
):Parcelable{
    /**
     * Reads the list first and then the title, matching the write order.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Props.CREATOR),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(list)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Static CREATOR lets Android rebuild PropsList instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PropsList> {
        override fun createFromParcel(parcel: Parcel): PropsList {
            return PropsList(parcel)
        }

        override fun newArray(size: Int): Array<PropsList?> {
            return arrayOfNulls(size)
        }
    }
}
