/*
 * One hot word entry; all fields except chatWord and imgsrc have defaults.
 */
package com.ixvavel.sixninexiu.bean

data class HotWord(
    val chatWord: String?, val imgsrc: String?, val type: Int = 0, val id: String? = null,
    val svgaurl:String? = null,val isUpload:Int = 0,val isUploadAfterDelete:Int = 0
)
