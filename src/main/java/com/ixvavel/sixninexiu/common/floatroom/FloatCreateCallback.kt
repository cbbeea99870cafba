/*
 * Reports whether a floating window was created successfully.
 */
package com.ixvavel.sixninexiu.common.floatroom

interface FloatCreateCallback {
    fun onResult(success: Boolean)
}
