/*
 * Response wrapper holding an Int code plus a data body and message, either of which may be null.
 */
package com.ixvavel.sixninexiu.bean

data class ZhiFuResult(
   val code: Int,
   val data: Data?,
   val message: String?
)
