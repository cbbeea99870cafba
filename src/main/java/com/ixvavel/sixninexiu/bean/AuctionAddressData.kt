/*
 * Carries an auction shipping address (region parts, street detail, recipient name and phone) and
 * implements Parcelable so it can be passed between Android components.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Description  拍卖行收货地址信息实体类
 */
data class AuctionAddressData(
    val province: String?,
    val city: String?,
    val county: String?,
    val detail: String?,
    val nickname: String?,
    val phone: String?
) : Parcelable {
    /**
     * Reads the six strings in the same order that writeToParcel writes them; changing either
     * order alone shifts every field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeString(county)
        parcel.writeString(detail)
        parcel.writeString(nickname)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel, and it delegates to the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AuctionAddressData> {
        override fun createFromParcel(parcel: Parcel): AuctionAddressData {
            return AuctionAddressData(parcel)
        }

        override fun newArray(size: Int): Array<AuctionAddressData?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "AuctionAddressData(province=$province, city=$city, county=$county, detail=$detail, nickname=$nickname, phone=$phone)"
    }


}
