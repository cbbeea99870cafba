package com.ixvavel.sixninexiu.bean

/**
 * A plain class rather than a data class, so it gets no generated equals or copy; its data
 * defaults to null.
 */
class BaseNumInfo(val code:Int, val message:String?, val data: NumInfoBean? = null)
