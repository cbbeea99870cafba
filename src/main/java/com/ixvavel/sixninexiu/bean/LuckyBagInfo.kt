/*
 * Serializable value object for one lucky bag; being a data class, it gets equals, hashCode and
 * copy.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class LuckyBagInfo(
        var uid: String,
        var num: Int,
        var lastTime: Int,
        var roomOneLuckyBagId: String, // 礼物包 id
        var url: String,
        var addFlag: Int) : Serializable
