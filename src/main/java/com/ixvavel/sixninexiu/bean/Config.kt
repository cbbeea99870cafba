/*
 * Mutable serializable settings that start at state 0 with a preset message.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class Config : Serializable {
    var openState: Int = 0
    var openMessage: String = "暂不支持PK"
}
