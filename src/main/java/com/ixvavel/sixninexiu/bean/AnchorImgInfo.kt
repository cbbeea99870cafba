package com.ixvavel.sixninexiu.bean

import com.tencent.qcloud.tim.uikit.bean.BaseResultInfo

/**
 * data defaults to null, so callers must handle a missing payload.
 */
data class AnchorImgInfo( var data: AnchorImgData? = null) : BaseResultInfo()
