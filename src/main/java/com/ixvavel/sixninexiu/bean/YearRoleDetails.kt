/*
 * Carries a role's info, monster, current site, combat, clear and claim flags, and worn gear, and
 * lets them cross a Parcel. The secondary constructor reads fields in exactly the order
 * writeToParcel writes them, so any field added or moved must change in both places.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

data class YearRoleDetails(
        val info: YearGameInfo?,
        val monster: YearGameMonster?,
        val site: Int,// 当前所在点 0是不在
        val is_combat: Int,//是否在对战0未在，1在
        val isOver: Int,// 通关 1通关，0未通关
        val wear: MutableList<GameEquip>?,
        val is_claim: Int//1 领取过 ， 0 未领取
) : Parcelable {
    /**
     * A null info, monster or wear written out reads back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(YearGameInfo::class.java.classLoader),
            parcel.readParcelable(YearGameMonster::class.java.classLoader),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createTypedArrayList(GameEquip.CREATOR),
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(info, flags)
        parcel.writeParcelable(monster, flags)
        parcel.writeInt(site)
        parcel.writeInt(is_combat)
        parcel.writeInt(isOver)
        parcel.writeTypedList(wear)
        parcel.writeInt(is_claim)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field Android's Parcelable machinery
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<YearRoleDetails> {
        override fun createFromParcel(parcel: Parcel): YearRoleDetails {
            return YearRoleDetails(parcel)
        }

        override fun newArray(size: Int): Array<YearRoleDetails?> {
            return arrayOfNulls(size)
        }
    }
}
