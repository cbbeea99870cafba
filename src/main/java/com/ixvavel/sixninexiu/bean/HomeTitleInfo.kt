/*
 * Title row settings whose defaults show the row and arrow, with imgRes -1.
 */
package com.ixvavel.sixninexiu.bean

data class HomeTitleInfo(
        var show : Boolean = true,
        var name : String? = null,
        var imgRes : Int = -1,
        var arrowShow : Boolean = true,
        var isExcelRecommend : Boolean = false
)
