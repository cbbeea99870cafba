/*
 * Describes one priced option, with nested gift groups, a before price and a mutable selected
 * flag.
 */
package com.ixvavel.sixninexiu.bean

data class FirstRechangeNewBean(
    val before_price:Int,
    val list:List<List<FirstRechangeNewGiftBean>>,
    val price:Int,
    val tmsg:String,
    var selected: Boolean
)
