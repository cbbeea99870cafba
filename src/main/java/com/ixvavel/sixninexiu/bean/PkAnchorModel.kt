/*
 * Holds the serializable state of one PK anchor. Most fields are mutable and default to zero or
 * null. The headframe getter prefers headframeFullUrl when that value is non-empty.
 */
package com.ixvavel.sixninexiu.bean

import android.text.TextUtils
import java.io.Serializable

class PkAnchorModel : Serializable {
    var uid = 0
    var roomId: String? = null
    var rid = 0
    var streamId: String? = null//拉流标识
    var nickname: String? = null
    var headimage: String? = null
    /**
     * Returns headframeFullUrl unless it is null or empty, so the stored headframe value is
     * returned only when no full URL is set.
     */
    var headframe: String? = null
        get() = if (TextUtils.isEmpty(headframeFullUrl)) field else headframeFullUrl//头像框
    var headframeFullUrl: String? = null//头像框
    var level = 0
    var os: String? = null
    var rankNum = 0
    var totalprice: String? = null//PK数量
    var process = 0
    var canDel = 0
    var isFollow = 0
    var collingTime: Long = 0//冷静时间
    var mictoken: String? = null//判断主播是上麦下麦用的判断条件
    var roomtype = 0//房间类型  1主播端 2观众端 3PK主持端 4PK嘉宾观众端
    var quietState = 0//静默状态 1静默 2不静默
    /**
     * Defaults to an empty string rather than null, unlike the other string ids.
     */
    var pkId: String = ""//PKid 大房间Id
    var bitnum = 0L//pk助力值
    var gid: String? = null
    var pkState = 0
    var bar = 0
    var bonus = 0
    var roomName: String? = null
    var result=0 //0未结算 1- 赢
    /**
     * Prints only uid, rid, rankNum and os, for example "uid=5--rid=9--rankNum=1--os=null".
     */
    override fun toString(): String {
        return "uid=${this.uid}--rid=${this.rid}--rankNum=${this.rankNum}--os=${this.os}"
    }
}
