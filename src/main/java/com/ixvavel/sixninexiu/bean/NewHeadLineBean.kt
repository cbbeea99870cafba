/*
 * Holds one headline banner entry (layout type, names, images, colours, linking words, room and
 * jump targets, game progress, animation resources and an extend payload), with a default for
 * every property so any subset of arguments can build it.
 */
package com.ixvavel.sixninexiu.bean

/**
 * As a data class, equals, hashCode and copy cover every property here, var ones too, so changing
 * a var alters the hash of an instance already stored in a hash set or map; showRoomType is the
 * only non-nullable property.
 */
data class NewHeadLineBean(
    //头条布局样式
    var type: Int? = 0,
    //名字
    var name: String? = "",
    //头像
    val image: String? = "",
    //主播名字
    val anchorName: String? = "",
    //主播头像
    val anchorImage: String? = "",
    //banner背景
    val bannerBg: String? = "",
    //滞留时间
    val stayTime: Int? = 0,
    //事件类型
    var eventType: Int? = 0,
    //昵称颜色
    var nicknameColor: String? = "",
    val delayNum: Int? = 0,
    //连接词
    val linkingWords: String? = "",
    //连接词颜色
    val linkingWordsColor: String? = "",
    var text: String? = "",
    var textColor: String? = "",
    //房间号
    val rid: String? = "",
    //跳转地址
    val url: String? = "",
    val gift_extra: String? = "",
    val gid: String? = "",
    var myBannerId: Int? = 0,
    val textList: List<Text>? = null,
    //游戏配置
    val gameId: GameId? = null,
    val gameName: String? = "",
    //总进度
    val hit_time: String? = "",
    //当前进度
    val hit_count: Int? = 0,
    //背景帧动画
    var bgIv: Int? = 0,
    //二楼发光动画
    var lightIv: Int? = 0,
    //升级提示文字
    var updateMsg: String? = "",
    //升级起始文字
    var startText: String? = "",
    //活动id
    var activityId: Int? = 0,
    var extend: LoveRevelationFlowersCarBean? = null,
    var showRoomType: Int = 0
)
