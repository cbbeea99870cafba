/*
 * One rank entry made Parcelable by hand: writeToParcel and the Parcel constructor must stay in
 * the same field order, rank, nickname, headimage, zhanli, or values shift on read.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

class YearCombatRankBean(val rank:Int, val nickname:String?, val headimage:String?, val zhanli:Int? = 0 ) : Parcelable{
    /**
     * zhanli uses readValue, matching writeValue, so a written null returns as null, not 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rank)
        parcel.writeString(nickname)
        parcel.writeString(headimage)
        parcel.writeValue(zhanli)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Companion named CREATOR supplies the static creator that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<YearCombatRankBean> {
        override fun createFromParcel(parcel: Parcel): YearCombatRankBean {
            return YearCombatRankBean(parcel)
        }

        override fun newArray(size: Int): Array<YearCombatRankBean?> {
            return arrayOfNulls(size)
        }
    }
}
