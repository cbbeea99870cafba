/*
 * Passes a clicked item's position and typed data to the listener.
 */
package com.ixvavel.sixninexiu.common.callback

interface ItemClickListener<T> {
    fun onItemClick(position: Int, data: T)
}
