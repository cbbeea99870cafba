/*
 * Adds a non-null ClickBag payload to fields inherited from BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean

data class TenBilliconClickBagBean(
        val data: ClickBag
) : BaseResultInfo()
