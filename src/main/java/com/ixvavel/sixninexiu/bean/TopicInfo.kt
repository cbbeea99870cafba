/*
 * Holds one topic's fields and lets it travel between Android components as a Parcelable. The
 * parcel constructor reads values in the same order that writeToParcel writes them: four strings,
 * an int, two strings, an int, then a string. The CREATOR companion calls that constructor when
 * the platform rebuilds an instance.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *
 *
 * @property id        话题id
 * @property title        话题标题
 * @property introduce        话题简介
 * @property cover_url        封面图
 * @property tab        是否在导航tab上
 * @property ac_title        活动名称
 * @property ac_url        活动跳转页
 * @property is_activity        是否是活动话题  0不是  1是
 * @property addtm        添加时间
 */

data class TopicInfo(
        val id: String?,
        val title: String?,
        val introduce: String?,
        val cover_url: String?,
        val tab: Int,
        val ac_title: String?,
        val ac_url: String?,
        val is_activity: Int,
        val addtm: String?
): Parcelable {

    /**
     * Reads fields by position, so this sequence of readString and readInt calls must match
     * writeToParcel exactly. Otherwise values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString())

    /**
     * Adding, removing or reordering a field means changing this method and the parcel constructor
     * in the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(introduce)
        parcel.writeString(cover_url)
        parcel.writeInt(tab)
        parcel.writeString(ac_title)
        parcel.writeString(ac_url)
        parcel.writeInt(is_activity)
        parcel.writeString(addtm)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicInfo> {
        override fun createFromParcel(parcel: Parcel): TopicInfo {
            return TopicInfo(parcel)
        }

        /**
         * Returns an array of nulls of the requested length for the platform to fill.
         */
        override fun newArray(size: Int): Array<TopicInfo?> {
            return arrayOfNulls(size)
        }
    }
}
