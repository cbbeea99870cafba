package com.ixvavel.sixninexiu.bean

/**
 * 应援浮窗的状态
 */
data class StatusInfo(val title: String?, // WebSocket头部
                      val desc: String?,  // 描述
                      var is_draw: Int,   //   0 未开启 1 准备中 2进行中
                      val money: Int,     //   所需应援星币
                      val tip: String?,   //   倒计时显示数据
                      val red_status: Int //   是否有小红点， int类型： 0：没有 1：有
)
