/*
 * Callback for a single shown-or-hidden change, passed as a boolean.
 */
package com.ixvavel.sixninexiu.common.callback

interface VisibilityListener {

    fun onShowChanged(isShow: Boolean)
}
