/*
 * Mutable holder for one PK anchor's state, where every field starts at zero, null or an empty
 * string. The headframe getter returns headframeFullUrl whenever that is non-empty and otherwise
 * falls back to the stored headframe. equip and processbar nest further PKAnchorInfo instances.
 */
package com.ixvavel.sixninexiu.bean

import android.text.TextUtils

import java.util.ArrayList

class PKAnchorInfo {
    /**
     * pkmic 流
     */
    var streamId: String? = null
    var isFollow: Int = 0
    /**
     * pk互动状态
     */
    var pkState: Int = 0
    var uid: Long = 0
    var rid: Long = 0
    var rankNum: Int = 0
    var roomName: String? = null
    /**
     * 头像
     */
    var headimage: String? = null
    /**
     * 昵称
     */
    var nickname: String? = null
    /**
     * 优先返回完整地址 headframeFullUrl
     */
    var headframe: String? = null
        get() = if (TextUtils.isEmpty(headframeFullUrl)) {
            field
        } else {
            headframeFullUrl
        }
        set(headframe) {
            field = headframe
        }
    /**
     * Setting this to any non-empty string changes what headframe reads back, while the stored
     * headframe field stays untouched. For example, with headframe "a" and this empty, headframe
     * reads "a".
     */
    var headframeFullUrl: String? = null
    var level: Int = 0
    var bar: Int = 0
    var domain: Domain? = null
    var gid: String? = null
    var totalprice: String? = null
    var bonus: Int = 0
    var bitnum: Long = 0
    var os: String? = null
    var equip: ArrayList<PKAnchorInfo>? = null
    var mictoken: String? = null
    var canDel: Int = 0

    var roomId: String? = null
    /**
     * 成员状态
     */
    var quietState: Int = 0
    var roomtype: Int = 0
    var processbar: PKAnchorInfo? = null

    /**
     * PK结果
     */
    var result: Int = 0
    /**
     * PK进度
     */
    var process: Int = 0

    /**
     * PK冷却CD剩余时间
     */
    var collingTime: Long = 0
    var pkId: String = ""

    /**
     * Leaves out names, URLs and nested objects, so logs show only ids, rank and two state flags.
     */
    override fun toString(): String {
        return ("uid=" + uid + "--rid=" + rid + "--rankNum=" + rankNum
                + "--quietState=" + quietState + "--isFollow=" + isFollow)
    }
}
