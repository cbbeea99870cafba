/*
 * Wraps an optional SignGiftData payload, null by default, and is Serializable.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class SignSuccessInfo(var data:SignGiftData?=null):Serializable
