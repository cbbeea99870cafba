/*
 * Pairs the countdown payload with whatever fields BaseResultInfo contributes to the result.
 */
package com.ixvavel.sixninexiu.bean

data class FirstRechangeNewCountdownResultBean(
    val data:FirstRechangeNewCountdownBean
) : BaseResultInfo()
