/*
 * Serializable holder of CoverList entries, empty by default, plus two counts and a float size.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class CoverData(val list: List<CoverList> = arrayListOf() , val uploadCount : Int,
                     val iscanUpload : Int,
                     val uploadFileSize: Float) : Serializable
