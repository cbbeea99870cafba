/*
 * A single completion hook with no arguments, for when some work finishes.
 */
package com.ixvavel.sixninexiu.common.util.liveroom

interface Callback2 {

    fun onComplete()
}
