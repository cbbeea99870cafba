package com.ixvavel.sixninexiu.bean

/**
 *   des: 看直播任务
 **/
data class WatchTask(
    val number: Int,
    val remain_time: Int,           //剩余时长
    val task_status: Int,           //-1:未达到领取条件      0:已达到领取条件     1:已领取奖励     2:任务已结束
    val act_url: String?,             //活动入口链接
    val isInit: Boolean? = false,     //是否是初始化调用
    val icon_url: String?,            //徽章图标
    val ani_url: String?              //奖励动效图url
)
