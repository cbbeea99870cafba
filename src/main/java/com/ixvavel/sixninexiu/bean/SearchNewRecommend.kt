/*
 * Holds two non-null anchor lists, hot and like, for search recommendations.
 */
package com.ixvavel.sixninexiu.bean

data class SearchNewRecommend(
    val hot: List<AnchorInfo>,
    val like: List<AnchorInfo>
)
