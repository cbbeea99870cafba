/*
 * Response wrapper whose data list is non-null, unlike the nullable list in StoreBuyResultBean.
 */
package com.ixvavel.sixninexiu.bean

data class StorePropsBean(
        val code: Int,
        val data: List<StoreProps>,
        val message: String
)
