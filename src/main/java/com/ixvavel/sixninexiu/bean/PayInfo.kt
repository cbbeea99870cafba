/*
 * Serializable holder whose only field, wx_appid, defaults to null when omitted.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class PayInfo(
    val wx_appid: String? = null,
) : Serializable
