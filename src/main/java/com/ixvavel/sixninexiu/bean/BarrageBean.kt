/*
 * Holds one barrage entry's uid, headimage and barrage strings, none nullable.
 */
package com.ixvavel.sixninexiu.bean

data class BarrageBean(val uid: String, val headimage: String, val barrage: String)
