package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * 在线用户实体类
 */
data class OnlineUserListBean(
    val code:Int,
    val data: OnlineUserList,
    val message:String
) : Serializable
