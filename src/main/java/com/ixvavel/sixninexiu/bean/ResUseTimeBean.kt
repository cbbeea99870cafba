package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 *
 * 功能描述  资源路径的实体类,方便记录资源获取后最后一次使用记录
 *
 */

data class ResUseTimeBean(var resId:String? = null,
                          var resPath:String?=null,
                          var useTime:Long = 0L):Serializable {
}
