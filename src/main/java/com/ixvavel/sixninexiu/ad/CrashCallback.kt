package com.ixvavel.sixninexiu.ad

interface CrashCallback {
    /**
     * Implementations may throw, so Java callers must handle Throwable.
     */
    @Throws(Throwable::class)
    fun onCrash(thread: Thread?, throwable: Throwable?, isAd: Boolean, isIgnore: Boolean)
}
