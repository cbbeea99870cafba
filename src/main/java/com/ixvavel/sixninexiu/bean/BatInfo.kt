package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * have and is_autoincr are 0/1 Int flags, not Boolean; second counts seconds.
 */
class BatInfo (
    /**
     * 礼物gid
     */
    val gid: Int,
    /***
     * 暴击礼物名称name
     */
    val name: String,
    /***
     * 有没有  1表示有，0 表示没有
     */
    val have:Int,
    /***
     * 1表示有连击否则 沒有
     */
    val is_autoincr:Int,
    /***
     * 礼物有效期(秒)
     */
    val second:Int
) : Serializable
