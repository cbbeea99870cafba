/*
 * Carries one tab's id and name as a Parcelable. The parcel constructor reads the int and then the
 * string, the same order in which writeToParcel writes them.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *
 *
 * @property tab_id        分类id
 * @property tab_name        分类名
 */
data class TopicTab(
        val tab_id: Int,
        val tab_name: String?

): Parcelable {

    /**
     * tab_name is read back as null when a null was written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tab_id)
        parcel.writeString(tab_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicTab> {
        override fun createFromParcel(parcel: Parcel): TopicTab {
            return TopicTab(parcel)
        }

        override fun newArray(size: Int): Array<TopicTab?> {
            return arrayOfNulls(size)
        }
    }
}
