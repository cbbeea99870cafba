/*
 * Holds five numeric stats and lets Android pass them between components as a Parcelable:
 * writeToParcel flattens them, and CREATOR rebuilds them through the Parcel constructor.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

data class YearGameInfo(
    val baoji: Double,
    val fangyu: Int,
    val gongji: Int,
    val xueliang: Int,
    val zhanli: Int
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them (one double, then four ints);
     * reordering either side shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(baoji)
        parcel.writeInt(fangyu)
        parcel.writeInt(gongji)
        parcel.writeInt(xueliang)
        parcel.writeInt(zhanli)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YearGameInfo> {
        override fun createFromParcel(parcel: Parcel): YearGameInfo {
            return YearGameInfo(parcel)
        }

        override fun newArray(size: Int): Array<YearGameInfo?> {
            return arrayOfNulls(size)
        }
    }

}
