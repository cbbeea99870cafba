/*
 * Serializable holder for a chat PK's battle, invitation and stage info, each of which may be
 * null.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class ChatPkData : Serializable {
    var pkData: PKData? = null//聊天间pk数据
    var requestData: RequestData? = null//pk邀请数据
    var teamInfo: TeamInfo? = null//pk阶段信息
}
