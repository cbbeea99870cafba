/*
 * Wraps an opened gift in BaseResultInfo. The data may be null, so readers must check it before
 * use.
 */
package com.ixvavel.sixninexiu.bean

data class DoubleFestivalOpenGIftResult(
    val data: DoubleFestivalOpenGift?
) : BaseResultInfo()
