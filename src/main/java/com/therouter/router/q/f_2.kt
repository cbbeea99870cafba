/*
 * Abstract base where subclasses must supply b; a defaults to 5 and c returns true for any source,
 * null included.
 */
package com.therouter.router.q

abstract class f_2 {
    open fun a(): Int {
        return 5
    }

    open fun c(source: String?): Boolean {
        return true
    }

    abstract fun b(source: String?): String?
}
