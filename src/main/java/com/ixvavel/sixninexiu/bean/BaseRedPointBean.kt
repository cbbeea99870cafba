package com.ixvavel.sixninexiu.bean

/**
 * Envelope whose red-point list is non-null, while message and code may be null.
 */
data class BaseRedPointBean(val message:String?, val code:Int?, val data: List<RedPointBean>)
