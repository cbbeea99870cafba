/*
 * Turns each tick index from an RxJava interval into seconds left, so tick 3 of a 10-second
 * countdown becomes 7.
 */
package com.ixvavel.sixninexiu.view

import io.reactivex.functions.Function

internal class CountdownMapper<T, R> internal constructor(private val time: Int) : Function<Any, Int> {

    fun remainingSeconds(aLong: Long): Int {
        return time - aLong.toInt()
    }

    override fun apply(aLong: Any): Int {
        return remainingSeconds(aLong as Long)
    }
}
