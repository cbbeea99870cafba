/*
 * A mutable, Serializable record whose seven non-null string fields start empty and whose selected
 * flag starts false.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class ListBean : Serializable {
    var uid: String = ""
    var nickname: String = ""
    var isStealth: String = ""
    var headimage: String = ""
    var totalprice: String = ""
    var score: String = ""
    var rankNum: String = ""
    var selected: Boolean = false
}
