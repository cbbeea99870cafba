package com.ixvavel.sixninexiu.view.dialog

import io.reactivex.functions.Function

// Maps the elapsed tick count to the remaining seconds
class CountdownMapper(private val total: Long) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // With total 5, ticks 0 to 5 map to 5, 4, 3, 2, 1, 0.
        return total - (t as Long).toInt()
    }
}
