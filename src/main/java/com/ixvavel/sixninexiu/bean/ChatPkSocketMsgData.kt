package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * desc:pk socket消息数据类
 */

data class ChatPkSocketMsgData(
    var sockType: Int,
    var type: Int,
    var createType: Int,//pk方式
    var pkType: Int,//pk类型
    var createUid: Long,
    var srcUid: String,
    var srcNickname: String,
    var srcHeadimage: String,
    var dstUid: String,
    var dstNickname: String,
    var teamId: String,
    var userList: List<PKAnchorInfo>,
    var centerUid: String,
    var quietState: Int,
    var message: String
) : Serializable
