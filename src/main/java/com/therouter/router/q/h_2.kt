/*
 * Abstract base whose abstract b takes and returns a nullable RouteItem; a defaults to 5 and c
 * returns true for any item, null included.
 */
package com.therouter.router.q

import com.therouter.router.RouteItem

abstract class h_2 {
    open fun a(): Int {
        return 5
    }

    abstract fun b(source: RouteItem?): RouteItem?

    open fun c(source: RouteItem?): Boolean {
        return true
    }
}
