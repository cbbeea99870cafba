/*
 * Props is a Parcelable data class, so one item can be passed through an Android Parcel.
 * writeToParcel writes every field, and the Parcel constructor reads them back in the same
 * sequence. Its nested priceInfo list is flattened through BuyTimeList's CREATOR. The companion
 * CREATOR is the entry point Android uses to rebuild a Props or allocate an array of them. Any
 * field that is added, removed or reordered must change both the write list and the read list
 * together, or later values will be read into the wrong properties.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

data class Props(
    val background: String?,
    val category: Int,
    val deadLine: String?,
    val endtime: String?,
    val gid: String?,
    val giftname: String?,
    val id: String?,
    val imgurl: String?,
    val is_fast_expiration: Int,
    var isactive: Int,
    val name: String?,
    val num: Int,
    val price: String?,
    val priceInfo: MutableList<BuyTimeList>?,
    val profit: String?,
    val rid: String?,
    val starttime: String?,
    val status: Int,
    val stocktype: Int=0,
    val typeTag: Int,
    val uid: String?,
    val tips: String?,
    val is_has_info:Int = 0   //info字段是否存在
):Parcelable{
    /**
     * Reads values in the exact order writeToParcel writes them, by position only. Strings come
     * back nullable, and priceInfo comes back as null if it was written as a null list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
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
        parcel.createTypedArrayList(BuyTimeList.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }

    /**
     * Writes all 23 properties, including stocktype and is_has_info even when they hold their
     * defaults, so every parcel has the same layout.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(background)
        parcel.writeInt(category)
        parcel.writeString(deadLine)
        parcel.writeString(endtime)
        parcel.writeString(gid)
        parcel.writeString(giftname)
        parcel.writeString(id)
        parcel.writeString(imgurl)
        parcel.writeInt(is_fast_expiration)
        parcel.writeInt(isactive)
        parcel.writeString(name)
        parcel.writeInt(num)
        parcel.writeString(price)
        // writeTypedList and createTypedArrayList pair up, and each element is written by
        // BuyTimeList's own writeToParcel.
        parcel.writeTypedList(priceInfo)
        parcel.writeString(profit)
        parcel.writeString(rid)
        parcel.writeString(starttime)
        parcel.writeInt(status)
        parcel.writeInt(stocktype)
        parcel.writeInt(typeTag)
        parcel.writeString(uid)
        parcel.writeString(tips)
        parcel.writeInt(is_has_info)
    }

    /**
     * Returns 0 because none of the fields carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR is exposed as the static CREATOR field that the Parcelable
     * contract requires.
     */
    companion object CREATOR : Parcelable.Creator<Props> {
        override fun createFromParcel(parcel: Parcel): Props {
            return Props(parcel)
        }

        override fun newArray(size: Int): Array<Props?> {
            return arrayOfNulls(size)
        }
    }
}
