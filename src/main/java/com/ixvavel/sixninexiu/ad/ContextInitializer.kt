/*
 * Single-method contract for a component that sets itself up from a non-null Context.
 */
package com.ixvavel.sixninexiu.ad

import android.content.Context

interface ContextInitializer {
    fun initialize(context: Context)
}
