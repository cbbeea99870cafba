/*
 * Mutable, serializable description of one SVG: its url and name, three placeholder lists, a
 * percentage and a countdown string.
 */
package com.ixvavel.sixninexiu.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RechargeActivitySvg(
    var url: String,
    var svgName: String,
    var text_placeholder: List<SvgPlaceHolder>,
    var img_placeholder: List<SvgPlaceHolder>,
    var click_placeholder: MutableList<SvgPlaceHolder>,
    var percentage: Int = 100,
    var showCountDown: String
):Serializable
