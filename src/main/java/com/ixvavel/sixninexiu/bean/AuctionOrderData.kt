/*
 * Holds one auction order, with its shipping address, times and payment details, and lets Android
 * pass it between components as a Parcelable. The parcel constructor reads fields back in exactly
 * the order writeToParcel writes them. That order is also the primary constructor's parameter
 * order. A new field must therefore go in at the same position in all three places, or every later
 * value shifts. A second constructor builds an order that carries only its id.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

data class AuctionOrderData(
    val amount: String?,
    val count: Int = 0,
    val express_price: String?,
    val goods_name: String?,
    val img1: String?,
    val order_id: String?,
    val sell_type: String?,
    val status: String?,
    val total_price: String?,

    /*地址信息*/
    var address: String?,
    var addressee: String?,
    var province: String?,
    var city: String?,
    var county: String?,
    var detail: String?,

    val down_time: Long = 0,
    val fixed_price: String?,
    val refund_price: String?,
    val imgs: MutableList<String>?,
    var phone: String?,
    val total_coin: Float = 0F,

    val leave_message: String?,
    val order_time: String?,
    val pay_time: String?,
    val refund_time: String?,
    val cancel_time: String?,
    val pay_type: String?, // 支付方式
    val express_order: String?,
    val is_show_money: Int,
    val refund_coin: String?
) : Parcelable
{
    // Every other string becomes empty, numbers become zero and imgs becomes null, so callers get
    // a shell that holds just the id.
    constructor(order_id: String?) : this("", 0, "", "", "", order_id, "", "", "", "", "", "", "", "", "", 0, "", "", null, "", 0F, "", "", "", "", "", "", "", 0, "")

    // Arguments are passed by position, so each read must match the type written at that slot:
    // readInt for count, readLong for down_time, readFloat for total_coin and readInt for
    // is_show_money.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeInt(count)
        parcel.writeString(express_price)
        parcel.writeString(goods_name)
        parcel.writeString(img1)
        parcel.writeString(order_id)
        parcel.writeString(sell_type)
        parcel.writeString(status)
        parcel.writeString(total_price)

        parcel.writeString(address)
        parcel.writeString(addressee)
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeString(county)
        parcel.writeString(detail)

        parcel.writeLong(down_time)
        parcel.writeString(fixed_price)
        parcel.writeString(refund_price)
        // A null list is written as a marker that createStringArrayList turns back into null.
        parcel.writeStringList(imgs)
        parcel.writeString(phone)
        parcel.writeFloat(total_coin)


        parcel.writeString(leave_message)
        parcel.writeString(order_time)
        parcel.writeString(pay_time)
        parcel.writeString(refund_time)
        parcel.writeString(cancel_time)
        parcel.writeString(pay_type)
        parcel.writeString(express_order)
        parcel.writeInt(is_show_money)
        parcel.writeString(refund_coin)
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up the CREATOR field by this name to rebuild orders from a parcel.
    companion object CREATOR : Parcelable.Creator<AuctionOrderData> {
        override fun createFromParcel(parcel: Parcel): AuctionOrderData {
            return AuctionOrderData(parcel)
        }

        /**
         * The caller fills the slots; they start as null.
         */
        override fun newArray(size: Int): Array<AuctionOrderData?> {
            return arrayOfNulls(size)
        }
    }

}
