package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * 签到的数据信息
 */
data class SignDataInfo(
        var data: SignInfoData? = null
): Serializable
