/*
 * Serializable mutable team record whose fields all start at defaults: zeros, empty strings and an
 * empty member list.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class TeamInfo : Serializable {
    var addTime: Int = 0//创建时间戳
    var createUid: Int = 0//创建者UID
    var duration:Int = 0
    var fullTime: Int = 0
    var outtime:Int = 0
    var status:Int = 0//战队Pk状态
    var createType:String? = "" //战队创建渠道
    var pkType:String? = ""//战队Pk类型
    var teamId:String? = "" //战队iD
    var uids: String? = ""//UID
    /**
     * Each instance gets its own new list, so members are never shared.
     */
    var userList:MutableList<PKAnchorInfo> = mutableListOf<PKAnchorInfo>()//战队成员
}
