/*
 * A topic record that can pass between Android components as a Parcelable or be Java-serialized.
 * Because a Parcel carries no field names, the parcel constructor and writeToParcel must list the
 * fields in the same order, with matching int or string calls. Equality and hashing rest on title
 * alone.
 */
package com.ixvavel.sixninexiu.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 话题
 */
data class Topic(var topicid: Int = 0,
                 val is_activity: Int = 0,
                 val name: String? = null,
                 var title: String? = null,
                 val url: String? = null,
                 val tab_id: Int = 0,
                 val id: String? = null,
                 val ac_title: String? = null,
                 val ac_url: String? = null,
                 val cover_url: String? = null,
                 val introduce: String? = null,
                 var isfollow: Int = 0,
                 val total: Int = 0,
                 val type: Int = 0
) : Parcelable, Serializable {
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, so any new field must
     * go at the same position in both.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
    )

    /**
     * Two topics are equal when their titles match, whatever their ids, and two topics with null
     * titles are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Topic) {
            return false
        }
        return this.title == other.title
    }

    /**
     * Matches equals by hashing only the title, with 0 for a null title.
     */
    override fun hashCode(): Int {
        return title?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Topic(topicid=$topicid, is_activity=$is_activity, name=$name, title=$title, url=$url, tab_id=$tab_id, id=$id, ac_title=$ac_title, ac_url=$ac_url, cover_url=$cover_url, introduce=$introduce, isfollow=$isfollow, total=$total, type=$type)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(topicid)
        writeInt(is_activity)
        writeString(name)
        writeString(title)
        writeString(url)
        writeInt(tab_id)
        writeString(id)
        writeString(ac_title)
        writeString(ac_url)
        writeString(cover_url)
        writeString(introduce)
        writeInt(isfollow)
        writeInt(total)
        writeInt(type)
    }

    override fun describeContents() = 0

    /**
     * Lets Android rebuild a Topic from a Parcel through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic = Topic(parcel)
        override fun newArray(size: Int): Array<Topic?> = arrayOfNulls(size)
    }
}
