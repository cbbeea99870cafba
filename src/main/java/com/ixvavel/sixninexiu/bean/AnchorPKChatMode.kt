/*
 * Serializable holder of a code, a message and a list of PKAnchorInfo entries.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class AnchorPKChatMode : Serializable {
    var code = 0
    var message: String? = null
    var data: List<PKAnchorInfo> = ArrayList()
}
