/*
 * Response envelope: code 1 returns rank-change data; code 0 returns none.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * Data is nullable, so readers check code before using it.
 */
class FoolFestivalRankBaseBean (
        val code: Int = 0, // 1成功: 返回 0失败:不返回值
        val message: String = "",// 错误提示
        val data: FoolFestivalRankChangeBean?
) : Serializable
