/*
 * Holds optional weixin, qq and weibo credentials plus pay and live settings, each defaulting to
 * null.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class ThirdAppConfig(
    val weixin:ThirdConfig?=null,
    val qq:ThirdConfig?=null,
    val weibo:ThirdConfig?=null,
    val pay_info:PayInfo?=null,
    val live_info:LiveInfo?=null
): Serializable
