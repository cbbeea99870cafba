package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * Serializable; teamList items are ActivitiesTeam, also Serializable; surplus_time counts seconds.
 */
data class ActivitiesData(
    val type: Int,//1 vs  2 pk  - 1活动位主持人 2活动位粉丝
    val view_activity_id: String?,//活动ID，目前作用用于红豆点赞时传递
    val pkuids: String?,
    val isarrive: String?,
    val status: Int,
    val teamList: List<ActivitiesTeam>?,
    val surplus_time:Int//剩余时间 秒
) : Serializable
