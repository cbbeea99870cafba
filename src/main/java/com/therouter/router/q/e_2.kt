/*
 * Abstract base where subclasses must supply a; b defaults to 5 and c returns true for any source,
 * null included.
 */
package com.therouter.router.q

abstract class e_2 {
    open fun b(): Int {
        return 5
    }

    open fun c(source: String?): Boolean {
        return true
    }

    abstract fun a(source: String?): String?
}
