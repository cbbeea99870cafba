/*
 * Carries two Long amounts, two Int fields and three nullable strings. The class implements
 * Parcelable by hand, writing each field in a fixed order and reading it back in that same order,
 * so Android can pass the object between components.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

data class BuyTimeList(
    val type: Int = 0,
    val money: Long = 0,
    val pre_price: Long = 0,
    val labelstr: String?,
    val message: String?,
    val is_old_user: Int = 0,
    val timeLimit: String?
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. If either order changes, every
     * later field is read wrongly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeLong(money)
        parcel.writeLong(pre_price)
        parcel.writeString(labelstr)
        parcel.writeString(message)
        parcel.writeInt(is_old_user)
        parcel.writeString(timeLimit)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances. newArray returns an array of nulls that
     * the caller fills in.
     */
    companion object CREATOR : Parcelable.Creator<BuyTimeList> {
        override fun createFromParcel(parcel: Parcel): BuyTimeList {
            return BuyTimeList(parcel)
        }

        override fun newArray(size: Int): Array<BuyTimeList?> {
            return arrayOfNulls(size)
        }
    }
}
