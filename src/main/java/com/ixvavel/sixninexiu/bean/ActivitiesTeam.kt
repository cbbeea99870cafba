/*
 * Serializable team entry with a nullable total price, identity fields and a result flag.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class ActivitiesTeam(
    val totalprice: Long?,
    val result: Int, //1 队伍获胜
    val uid: String?,
    val nickname: String?,
    val headimage: String?,
    val rid: String?
) : Serializable
