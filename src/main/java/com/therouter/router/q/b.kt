/*
 * Single-method interface receiving a RouteItem; g_2 takes one as its callback.
 */
package com.therouter.router.q

import com.therouter.router.RouteItem

interface b {
    fun a(item: RouteItem)
}
