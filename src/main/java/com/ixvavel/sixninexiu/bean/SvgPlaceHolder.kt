/*
 * Mutable Serializable record; all four properties are var and non-null.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class SvgPlaceHolder(
    var key: String,
    var value: String,
    var textColor: String,
    var textSize: Int
) : Serializable {

}
