/*
 * Declares one method that takes a RouteItem together with a b callback.
 */
package com.therouter.router.q

import com.therouter.router.RouteItem

interface g_2 {
    fun a(
        item: RouteItem, callback: b
    )
}
