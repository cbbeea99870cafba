/*
 * Serializable description of the prize offered by a room's lucky bag, linked to that bag by its
 * id.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * Every field is a non-null String, so the room number and prize count must be parsed before any
 * arithmetic.
 */
data class LuckyBagPrizeInfo(var rid: String,       // 房间号
                             var content: String,
                             var prizeName: String,   //  礼物名称
                             var prizeNum: String,    //  数量
                             var prizePic: String,    //  礼物图片
                             var luckyBagId: String,  // 礼物包 id
                             var prizeLogUrl: String, //    抽奖记录 url
                             ) : Serializable
