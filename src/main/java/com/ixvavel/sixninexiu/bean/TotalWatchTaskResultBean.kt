package com.ixvavel.sixninexiu.bean

/**
 * 累计观看任务
 */
data class TotalWatchTaskResultBean(
    val data: WatchTask?
) : BaseResultInfo()
