/*
 * Wraps a mutable list of per-user lottery prize entries and extends BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class LuckyBagLotteryBean(var data: MutableList<LuckyBagLotteryInfo>) : BaseResultInfo(), Serializable
