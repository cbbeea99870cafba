package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * Serializable, so nested StickerPunishBean, StickerDataInfo and PKAnchorInfo must be serializable
 * too. Text fields start empty, not null.
 */
class PKData : Serializable {
    
    // 0无 1 匹配中 2当前是队列 count>0当前至队尾此数字 3 取消pk
    var state: String = ""
    // pk 连续id
    var pkid: String = ""
    // pk 开始时间
    var startime: String = ""
    /**
     * A Long, while startime is a String; convert before comparing them.
     */
    var nowtime: Long = 0
    // pk 描述
    var subject: String = ""
    // pk 文字描述
    var des: String = ""
    // 是否可以随机匹配 (0 不能 1可以)
    var is_match: String = ""
    // 是否可以邀请 (0 不能 1可以)
    var is_invite: String = ""
    // 麦序 token  0-1-2-3按照位置从左到右 -1 为空位
    var mictoken: String = "" //0-1-2-3按照位置从左到右
    // pk 房间名称
    var roomName: String = ""
    var is_bhouse: String = ""
    // 是否实时匹配 PK 0/1
    var is_rankpk: String = ""
    // 粉丝邀请等待时间 数值 秒
    var friend_invite_wait_time: Int = 12
    // mvp uid
    var mvpuid: String = ""
    // 随即至队列的时间，这个时间会影响进入队列的先后顺序
    var add_time: String = ""
    // pk 的三对uid
    var pkuids: String = ""
    // PK房中心点位uid
    var centerUid: String = ""
    // 房主动取消PK原因  8-邀请匹配取消
    var cancelUid: Int = 0
    // PK房启动动画属性集合
    var showStartMoive: Int = 0
    var isMic: Int = 0                      /*麦位模式*/
    var pkType: Int = 0                     /*pk类型  0-普通pk 1-无限PK*/
    var is_pk: Int = 0                      /*是否为开启pk  1为开启*/
    var preparetime: Int = 0                /*准备时间 秒*/
    var totaltime: Int = 0                  /*总时间 秒*/
    var punishtime: Int = 0                 /*惩罚时间 秒*/
    var remaintime: Int = 0                 /*剩余时间 秒*/
    var showPkScore: Int = 0                /*pk比分*/
    var showResultMoive: Int = 0            /*PK房结束动画属性集合*/
    var mvpsettime: Int = 0                 /*mvp倒计时开始时间*/
    /**
     * Starts at -1, not 0, so an unset value is not read as a cancel.
     */
    var type: Int = -1                   /*操作指令 0-取消PK*/
    var centerLeftTime: Int = 0              /*pk剩余时间 秒*/
    var showUserRank: Int = 0               /*PK NO.1信息 1开启*/
    var showPunishRank: Int = 0             /*PK NO.1惩罚信息 1开启*/
    var bitnum: Long = 0                    /*神秘比心*/
    var stickerPunish: StickerPunishBean?=null
    var sticker_data: StickerDataInfo?=null
    var is_sticker = 0 /*是否需要贴纸*/
    /**
     * This nests another PKData, so serialization recurses through invite_data and match_data.
     */
    var invite_data: PKData?=null
    var match_data: PKData?=null
    /**
     * A non-null type that starts empty, so Kotlin callers can iterate it without a null check.
     */
    var user: MutableList<PKAnchorInfo> = mutableListOf()
    var isAnchor : Boolean= false
}
