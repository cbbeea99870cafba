/*
 * Read-only, Java-serializable record of a user's id, nickname, head image, consumption and dan.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class RankUpdateUserBean(
    val uid: Long,
    val nickname: String?,
    val headimage: String?,
    val userconsume: Long,
    val userdan: UserDanBean?
) : Serializable
