package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * type keeps its codes as text, so compare it against strings like "1".
 */
class PKResult : Serializable {
    var pkid: String? = null
    /**
     * 1 pk, 2:Mvp , 3:超神, 5:锁墨, 8:滑跪
     */
    var type: String? = null
    /**
     * Nullable, unlike PKData.user, so check it before iterating.
     */
    var pkresult: MutableList<PKAnchorResult>? = null
    var bonus: String? = null
    var mvpuid: String? = null
    var centerUid: String? = null
    var showStartMoive: Int = 0
    var showResultMoive: Int = 0     /*PK房结束动画属性集合*/
    var isMic: Int = 0               /*麦位模式*/
    var is_pk: Int = 0               /*是否为开启pk  1为开启*/
    var showPkScore: Int = 0         /*pk比分*/
    var showUserRank: Int = 0        /*PK NO.1信息 1开启*/
    var showPunishRank: Int = 0      /*PK NO.1惩罚信息 1开启*/
    var failPunishId: Long = 0       /*惩罚项目Id*/
    var sticker_data: StickerDataInfo?=null
}
