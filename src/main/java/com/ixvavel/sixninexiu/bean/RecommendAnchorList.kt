/*
 * Serializable group of AnchorInfo entries with a display position and two flags.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class RecommendAnchorList(
        //1话单列表显示位置
        var position: Int,
        //0无更多按钮，1跳转到官网
        var isMoreRoom: Int,
        var isRoom666Or999: Boolean,
        var list: MutableList<AnchorInfo> = arrayListOf()
): Serializable
