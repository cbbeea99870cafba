/*
 * Declares one method that maps a source string and a value to a non-null string.
 */
package com.therouter.router.q

interface d_2 {
    fun a(source: String, value: String): String
}
