package com.ixvavel.sixninexiu.bean

/**
 * Generic envelope with a non-null Int code, a nullable message and a nullable payload of type T.
 */
class BaseResult<T>(val code:Int, val message:String?, val data:T?)
