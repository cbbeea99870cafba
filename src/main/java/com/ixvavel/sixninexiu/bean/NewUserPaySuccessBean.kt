/*
 * Serializable record whose fields are optional and default to null, except isFollow, which
 * defaults to zero.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * The giftData elements are NewUserPayDataSuccessBean, which is itself Serializable.
 */
data class NewUserPaySuccessBean(
    val giftData: List<NewUserPayDataSuccessBean>? = null,
    val img: String? = null,
    val url: String? = null,
    val rid: Long? = null,
    val giftName: String? = null,
    val isFollow: Int = 0,
    val gid: String? = null,
    val owner: Long? = null,
    val content: String? = null,
    val pic: String? = null,
    val name: String? = null
) : Serializable
