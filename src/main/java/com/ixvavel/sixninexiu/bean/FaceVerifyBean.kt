package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 *    desc   : 人脸识别
 */

data class FaceVerifyBean(
    val code: Int,
    val message: String? = null,
    val data: FaceVerifyData? = null

) : Serializable {

}
