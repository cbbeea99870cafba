/*
 * Serializable PK outcome: success code, stage, URL, nullable team results and nested MVP team
 * lists.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class RankResultBean(
    //成功
    val succ: Int,
    //pk 阶段
    val pkstage: Int,
    val activeUrl: String,
    val pkResult: List<TeamListBean>?,
    val userMvp: List<List<TeamListBean>>?
) : Serializable
