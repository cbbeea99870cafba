/*
 * Gathers the priced options together with button text, content and the integer status, level and
 * day fields.
 */
package com.ixvavel.sixninexiu.bean

data class FirstRechangeNewDataBean (
    val btnmsg:String,
    val d0:Int,
    val d1:Int,
    val d2:Int,
    val list:List<FirstRechangeNewBean>,
    val paylevel:Int,
    val status:Int,
    val taskday:Int,
    val content:String
)
