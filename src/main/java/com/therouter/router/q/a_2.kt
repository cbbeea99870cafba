/*
 * Declares a generic method that takes a path, a value and an AutowiredItem and returns a nullable
 * T.
 */
package com.therouter.router.q

interface a_2 {
    fun <T> a(
        path: String?, value: Any?, target: com.therouter.router.AutowiredItem?
    ): T?
}
