/*
 * An RxJava mapper that turns each numeric item into total minus that value; total 10 and item 3
 * give 7.
 */
package com.ixvavel.sixninexiu.common.util.rank

import io.reactivex.functions.Function

/**
 * 倒数次数函数
 */
internal class RemainingCountFunction constructor(
    private val total: Int
) : Function<Any, Any> {

    fun remaining(time: Long): Long {
        return this.total - time
    }

    override fun apply(t: Any): Any {
        return remaining((t as Number).toLong())
    }
}
