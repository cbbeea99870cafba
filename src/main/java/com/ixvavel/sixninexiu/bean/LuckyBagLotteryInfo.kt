/*
 * One lottery row naming a user and the prize they got; the prize count is stored as a String.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class LuckyBagLotteryInfo(var uid: String,
                               var nickname: String,    //  用户昵称
                               var prizeName: String,   //  礼物名称
                               var prizeNum: String) : Serializable //   数量
