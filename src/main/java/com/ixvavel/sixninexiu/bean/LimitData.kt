/*
 * A mutable, Serializable record holding two integers and a non-null rid string.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class LimitData(
    var gradeTaskState: Int,
    var rid:String,
    var roomType:Int)
    :
    Serializable
