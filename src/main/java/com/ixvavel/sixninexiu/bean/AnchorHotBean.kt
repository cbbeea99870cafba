package com.ixvavel.sixninexiu.bean

/**
 * One line of the live room's hot-value banner: the formatted value and its type (1 = coins still needed, 2 = hot value).
 */
data class AnchorHotBean(val hot: String?, val type: Int)
