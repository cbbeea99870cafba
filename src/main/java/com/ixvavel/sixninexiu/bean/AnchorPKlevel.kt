/*
 * Serializable holder of a code, a message and a nullable DataBean payload.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class AnchorPKlevel : Serializable {
    var code = 0
    var data: DataBean? = null
    var message: String? = null

}
