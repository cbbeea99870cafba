/*
 * Response wrapper in which the UploadToken and message may be null but the code may not.
 */
package com.ixvavel.sixninexiu.bean

data class BaseUpLoadToken (

     val data: UploadToken?,
     val message: String?,
     val code: Int


)
