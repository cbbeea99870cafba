/*
 * Holds a code, a message and an optional StoreBuyResult payload.
 */
package com.ixvavel.sixninexiu.bean

data class StoreBeautyNumberResultBean(val code: Int, val data: StoreBuyResult?, val message: String) {

}
