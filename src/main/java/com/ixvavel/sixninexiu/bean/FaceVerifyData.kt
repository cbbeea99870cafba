/*
 * Serializable holder of eight nullable strings with no defaults; FaceVerifyBean carries it as its
 * optional data.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class FaceVerifyData(
    val faceId: String?,
    val orderNo: String?,
    val appId: String?,
    val version: String?,
    val nonce: String?,
    val userId: String?,
    val nonceSign: String?,
    val keyLicence: String?
) : Serializable
