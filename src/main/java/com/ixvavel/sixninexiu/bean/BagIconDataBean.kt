/*
 * Holds anchorBagNum plus a nullable ArrayList of BagUserBean entries, which may be absent.
 */
package com.ixvavel.sixninexiu.bean

data class BagIconDataBean(
    val anchorBagNum: Int,
    val userLists: ArrayList<BagUserBean>?
)
