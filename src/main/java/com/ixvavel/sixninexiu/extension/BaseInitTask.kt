/*
 * Gives subclasses defaults, so they need only init: level 0, not sync, enabled, and toString() as
 * the name.
 */
package com.ixvavel.sixninexiu.extension

abstract class BaseInitTask : InitTask {

    override fun getName(): String {
        return this.toString()
    }

    override fun level(): Int {
        return 0
    }

    override fun sync(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return true
    }
}
