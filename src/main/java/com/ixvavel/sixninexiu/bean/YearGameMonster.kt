/*
 * Carries fourteen fields (ints, nullable strings and a trailing double) between Android
 * components as a Parcelable: writeToParcel flattens them, and CREATOR rebuilds them through the
 * Parcel constructor.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

data class YearGameMonster(
    val fangyu: Int,
    val getbaoji: String?,
    val gongji: Int,
    val guan: String?,
    val guanka: String?,
    val guanka_name: String?,
    val img: String?,
    val name: String?,
    val xueliang: Int,
    val zhanli: Int,
    val frame_img: String?,
    val ranking :Int,
    val rankUid :String?,
    val baoji : Double
): Parcelable{
    /**
     * Reads values by position in the same sequence writeToParcel writes them, so adding or moving
     * a field on only one side misaligns every value after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fangyu)
        // Null strings survive the round trip, because writeString and readString both preserve
        // null.
        parcel.writeString(getbaoji)
        parcel.writeInt(gongji)
        parcel.writeString(guan)
        parcel.writeString(guanka)
        parcel.writeString(guanka_name)
        parcel.writeString(img)
        parcel.writeString(name)
        parcel.writeInt(xueliang)
        parcel.writeInt(zhanli)
        parcel.writeString(frame_img)
        parcel.writeInt(ranking)
        parcel.writeString(rankUid)
        parcel.writeDouble(baoji)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the field named CREATOR to rebuild instances, and newArray returns a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<YearGameMonster> {
        override fun createFromParcel(parcel: Parcel): YearGameMonster {
            return YearGameMonster(parcel)
        }

        override fun newArray(size: Int): Array<YearGameMonster?> {
            return arrayOfNulls(size)
        }
    }
}
