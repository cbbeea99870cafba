/*
 * Envelope holding a code, a message and a nullable RedRainTimeBean payload.
 */
package com.ixvavel.sixninexiu.bean

data class RedRainTimeBaseBean(
    val code: Int,
    val message: String,
    val data: RedRainTimeBean?
)
