package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * 参数配置
 */
class SysConfig : Serializable {

    /**
     * 好友PK功能
     * 是否允许被邀请
     */
    var isReceiveFriendPk: Int = 0

    /**
     * PK设置
     */
    var joyPk: Config? = null//娱乐对战
    /**
     * Every PK mode config starts null until assigned, so readers must null-check.
     */
    var gamePk: Config? = null//游戏对战
    var giftPk: Config? = null//礼物对战
    var mvpPk: Config? = null//MVP对战

}
