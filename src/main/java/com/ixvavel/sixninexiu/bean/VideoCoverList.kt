package com.ixvavel.sixninexiu.bean

/**
 * 视频封面列表
 */
data class VideoCoverList(
    val data: CoverData? = null
) : BaseResultInfo()
