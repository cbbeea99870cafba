/*
 * Holds one gift's text and image fields; only desc must be supplied, and every other field
 * defaults to null.
 */
package com.ixvavel.sixninexiu.bean

data class FirstGiftList (
    val image:String? = null,
    val name:String? = null,
    val after_image:String? = null,
    val before:String? = null,
    val after:String? = null,
    val desc:String
)
