/*
 * Declares one parameterless method that implementers run when they are notified.
 */
package com.ixvavel.sixninexiu.view.dialog

interface DialogCallback {

    fun callback()


}
