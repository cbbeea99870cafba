/*
 * Process-wide holder of two mutable Int counters, index and count, both starting at zero, whose
 * single instance is created lazily under a lock.
 */
package com.ixvavel.sixninexiu.common

class AppCacheData private constructor() {
    companion object {
        val instance: AppCacheData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AppCacheData()
        }
    }

    var index: Int = 0
    var count: Int = 0
}
