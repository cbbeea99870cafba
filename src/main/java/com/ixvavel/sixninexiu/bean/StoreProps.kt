/*
 * Makes a nullable tips and name pair, plus a nullable price list, Parcelable so it can be written
 * to and rebuilt from an Android Parcel.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

data class StoreProps(
        val tips: String?,
        val name: String?,
        val priceInfo: MutableList<BuyTimeList>?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, using the BuyTimeList
     * companion as the creator; reordering either side corrupts the rebuilt object.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(BuyTimeList)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tips)
        parcel.writeString(name)
        // A null priceInfo is written as a null-list marker and comes back null.
        parcel.writeTypedList(priceInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreProps> {
        override fun createFromParcel(parcel: Parcel): StoreProps {
            return StoreProps(parcel)
        }

        override fun newArray(size: Int): Array<StoreProps?> {
            return arrayOfNulls(size)
        }
    }
}
