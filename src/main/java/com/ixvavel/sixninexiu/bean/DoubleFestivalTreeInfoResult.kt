package com.ixvavel.sixninexiu.bean

/**
 * 获取摇钱树信息
 */
data class DoubleFestivalTreeInfoResult(
    val data: DoubleFestivalTreeInfo?
) : BaseResultInfo()
