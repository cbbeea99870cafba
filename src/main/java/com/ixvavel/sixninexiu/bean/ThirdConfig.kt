/*
 * Holds an appid and appsecret pair; both default to null when omitted.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class ThirdConfig(
    val appid:String?= null,
    val appsecret: String?=null
): Serializable
