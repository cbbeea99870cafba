/*
 * Wraps a nullable EndLive as data while inheriting from BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean

data class EndLiveResult(
    val data: EndLive?
) : BaseResultInfo()
