/*
 * Extends BaseResultInfo with a nullable DoubleFestivalConfession payload that has no default
 * value.
 */
package com.ixvavel.sixninexiu.bean

data class DoubleFestivalConfessionResult(
    val data: DoubleFestivalConfession?
) : BaseResultInfo()
