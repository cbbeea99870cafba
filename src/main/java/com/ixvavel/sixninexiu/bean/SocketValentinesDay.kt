package com.ixvavel.sixninexiu.bean

/**
 * @ClassName SocketValentinesDay
 * @Description 珍爱情人节上墙礼物Bean
 */
data class SocketValentinesDay(val name: String?,
                               val image: String?,
                               val nickname: String?,
                               val headimage: String?,
                               val type: Int,
                               val rid: Int,
                               val gid: Int,
                               val giftName: String?,
                               var expTime: Long,
                               val giftCount: Int,
                               val isVoice: Int)
