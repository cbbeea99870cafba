/*
 * Wraps a nullable AnchorImgData payload in the shared BaseResultInfo result shape.
 */
package com.ixvavel.sixninexiu.bean

import com.ixvavel.sixninexiu.bean.BaseResultInfo

data class AnchorImgInfo( var data: AnchorImgData? = null) : BaseResultInfo()
