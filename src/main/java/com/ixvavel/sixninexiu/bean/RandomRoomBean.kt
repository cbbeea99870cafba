/*
 * Adds a non-null data string to the fields inherited from BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean

data class RandomRoomBean(val data: String) : BaseResultInfo()
