/*
 * Snapshot of the tree: its level and status, how many packs are still unopened, and the current
 * versus next experience.
 */
package com.ixvavel.sixninexiu.bean

data class DoubleFestivalTreeInfo(
    val tree_level: Int,
    /**下级经验值*/
    val nextExp: Int,
    /**未开启礼包个数*/
    val now_pack_num: Int,
    /**当前经验值*/
    val nowExp: Int,
    /**摇钱树状态*/
    val tree_status: Int
)
