package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * Both image URLs must be passed explicitly, though either may be null.
 */
class FoolFestivalDressUpBean (
        val last_time: Int = 0, // 用户装扮有效期 -1 不限时 0 未免费携带到期 避免客户端多个倒计时请以service为主
        var flag: Int = 0,//0未获得  1已获得 2 使用中
        val dress_up_url_up: String?,// 头部图片
        val dress_up_url_down: String?// 尾部图片
) : Serializable
