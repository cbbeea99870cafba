/*
 * Serializable row of ranking fields, where numeric fields default to zero and strings to null.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class AnchorRankBean : Serializable {
    var cost: String? = null
    var dan = 0
    var grade = 0
    var headimage: String? = null
    var level = 0
    var nickname: String? = null
    var rid: String? = null
    var star = 0
    var uid = 0
}
