/*
 * Single-method callback that an owner implements to be asked to refresh.
 */
package com.ixvavel.sixninexiu.adapter.anchorcallback

interface RefreshListener {
    fun onRefresh()
}
