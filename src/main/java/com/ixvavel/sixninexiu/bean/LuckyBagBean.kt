/*
 * Adds a reassignable lucky-bag payload to the shared result fields; Serializable.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class LuckyBagBean(
    var data: LuckyBagInfo
) : BaseResultInfo(), Serializable
