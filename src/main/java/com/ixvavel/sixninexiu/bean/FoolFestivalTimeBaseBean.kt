/*
 * Response envelope carrying FoolFestivalTimeDataBean, with a code and message.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * Code 1 means success with data; 0 means failure with no data.
 */
class FoolFestivalTimeBaseBean (
        val code: Int = 0, // 1成功: 返回 0失败:不返回值
        val message: String = "",//返回信息描述
        val data: FoolFestivalTimeDataBean?
) : Serializable
